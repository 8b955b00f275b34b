/*
 * Data request that bundles further data requests in a list while itself also being a DataRequest.
 */
package com.huawei.smartcare.dac.sdk.bean;

import java.util.List;

/**
 * 多个数据查询请求
 *
 */
public class MultiDataRequest extends DataRequest {
    private List<DataRequest> requests;

    public List<DataRequest> getRequests() {
        return requests;
    }

    public void setRequests(List<DataRequest> requests) {
        this.requests = requests;
    }
}
