/*
 * Result set holding a list of rows of the given type, extended by DataResult.
 */
package com.huawei.smartcare.dac.sdk.bean;

import java.util.List;

/**
 * 查询结果集
 *
 */
public class ResultBase<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
