/*
 * Sends several data requests in one call. It reuses DataQuery's reply parsing, but holds a
 * MultiDataRequest that carries a list of DataRequests under the multi-cube URL key.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.sdk.bean.DataRequest;
import com.huawei.smartcare.dac.sdk.bean.MultiDataRequest;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 多个数据查询
 */
public class MultiDataQuery extends DataQuery {

    /**
     * 多个查询的构造函数，设置URLKey为cubeMulti
     */
    public MultiDataQuery() {
        super();
        // Replaces the DataRequest and cube URL key that super() installed, so inherited setters
        // such as setTable then write into this MultiDataRequest.
        setRequest(new MultiDataRequest());
        setUrlKey(ResourceUtil.URL_KEY_CUBE_MULTI);
    }

    /**
     * 增加查询
     * 
     * @param dataRequests
     *            查询列表
     */
    public void addRequests(DataRequest... dataRequests) {
        // The cast relies on the request set by the constructor. The list is created on first use,
        // and each call appends in argument order.
        MultiDataRequest mdr = (MultiDataRequest) getRequest();
        List<DataRequest> requests = mdr.getRequests();
        if (null == requests) {
            requests = new ArrayList<>();
            mdr.setRequests(requests);
        }
        Collections.addAll(requests, dataRequests);

    }
}
