/*
 * Holds business data as a list of rows, each row a map from string keys to values.
 */
package com.huawei.smartcare.dac.bean;

import java.util.List;
import java.util.Map;

/**
 * Rows of business data.
 */
public class BusinessData {
    private List<Map<String, Object>> data;

    public List<Map<String, Object>> getData() {
        return data;
    }

    public void setData(List<Map<String, Object>> data) {
        this.data = data;
    }
}
