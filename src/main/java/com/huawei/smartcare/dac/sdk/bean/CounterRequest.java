/*
 * Metadata request that adds a set of model ids to the ids, detail flag and query inherited from
 * MetaRequest.
 */
package com.huawei.smartcare.dac.sdk.bean;

import java.util.Set;

/**
 * 计数器查询请求
 *
 */
public class CounterRequest extends MetaRequest {
    /**
     * 模型id
     */
    private Set<String> modelIds;

    public Set<String> getModelIds() {
        return modelIds;
    }

    public void setModelIds(Set<String> modelIds) {
        this.modelIds = modelIds;
    }
}
