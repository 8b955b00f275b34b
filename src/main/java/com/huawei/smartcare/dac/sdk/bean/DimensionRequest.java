/*
 * Metadata request that adds a set of dimension group ids to the fields inherited from
 * MetaRequest.
 */
package com.huawei.smartcare.dac.sdk.bean;

import java.util.Set;

/**
 * 维度查询请求
 *
 */
public class DimensionRequest extends MetaRequest {
    /**
     * 维度组id
     */
    private Set<String> groupId;

    public Set<String> getGroupId() {
        return groupId;
    }

    public void setGroupId(Set<String> groupId) {
        this.groupId = groupId;
    }
}
