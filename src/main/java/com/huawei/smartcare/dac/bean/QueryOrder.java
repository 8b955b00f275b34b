package com.huawei.smartcare.dac.bean;

/**
 * An order column of a QueryRequest.
 */
public class QueryOrder extends QueryColumn {
    private boolean descending;

    public boolean isDescending() {
        return descending;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }
}
