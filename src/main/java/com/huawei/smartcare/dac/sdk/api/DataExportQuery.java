/*
 * Exports query results: the constructor installs a DataExportRequest and the export URL key, the
 * setters shape that request's output delimiters and cubes, and exportData flushes the root
 * condition before sending it. The delimiter setters cast the request back to DataExportRequest,
 * so they depend on the constructor's request not being replaced.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.sdk.bean.DataExportRequest;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;

public class DataExportQuery extends DataQuery
{
    
    public DataExportQuery(){
        setRequest(new DataExportRequest());
        setUrlKey(ResourceUtil.URL_KEY_EXPORT);
    }
    
    /**
     * 这里返回的是Response类<br>
     * 用户可以从该类中获取流，并保存为文件，或直接输出为文件<br>
     * 不提供接口来获取List<String> 或其他类型的List
     */
    public HttpResponse exportData(){
        // Same root flush the query methods perform, so exported rows get the same conditions a
        // normal query would.
        getRequest().getConditions().flush();
    	// Returns the raw HttpResponse, leaving reading the body and releasing the response to the
    	// caller.
    	return queryToResponse((DataExportRequest)getRequest());
    }

    public void setDelimiter(char delimiter){
    	((DataExportRequest)getRequest()).setDelimiter(delimiter);
    }

    public void setLineDelimiter(char delimiter){
    	((DataExportRequest)getRequest()).setLineDelimiter(delimiter);
    }

    public void setLastDelimiter(boolean isDelimiter){
    	((DataExportRequest)getRequest()).setLastDelimiter(isDelimiter);
    }

    /**
     * Copies the given cube names into a new list in call order; an empty call stores an empty
     * list and a null array makes Collections.addAll throw NullPointerException.
     */
    public void setCubes(String... cubes){
        List<String> cubeList = new ArrayList<String>();
        Collections.addAll(cubeList, cubes);
    	getRequest().setCubes(cubeList);
    }
    
}
