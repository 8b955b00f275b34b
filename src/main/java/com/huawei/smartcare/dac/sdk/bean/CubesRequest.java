/*
 * Metadata request that can narrow the query to a set of cube kinds, left null when not given.
 */
package com.huawei.smartcare.dac.sdk.bean;

import java.util.Set;

/**
 * 返回CUBES集合请求查询接口参数类
 * 
 */
public class CubesRequest extends MetaRequest {

    // 指定需要查询的cube的类型
    private Set<CubesType> cubesType;

    public Set<CubesType> getCubesType() {
        return cubesType;
    }

    public void setCubesType(Set<CubesType> cubesType) {
        this.cubesType = cubesType;
    }

}
