/*
 * Queries dimension-table data. It reuses DataQuery's request building and reply parsing, but
 * points at the dimension-table URL key and hands back just the row list.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.sdk.bean.DataRequest;
import com.huawei.smartcare.dac.sdk.bean.DataResult;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.util.List;
import java.util.Map;

/**
 * 维度接口的请求类
 */
public class DimensionDataQuery extends DataQuery {

    /**
     * 构造方法，设置URLKey为DimTable
     */
    public DimensionDataQuery() {
        super();
        // Overrides the cube URL key that the DataQuery constructor set.
        setUrlKey(ResourceUtil.URL_KEY_DIMTABLE);
    }

    /**
     * 维度表查询执行方法
     * 
     * @return 返回值
     */
    public List<Map<String, Object>> queryData() {
        DataRequest tempRequest = getRequest();
        // The resource path is resolved from the URL key before query() runs.
        tempRequest.setResource(ResourceUtil.getUrlResource(getUrlKey()));
        DataResult dr = query();
        // Returns null, not an empty list, when no result came back.
        if (dr != null) {
            return dr.getData();
        }
        return null;
    }

}
