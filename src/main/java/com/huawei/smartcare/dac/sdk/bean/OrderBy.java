/*
 * Data column used for sorting, with a flag choosing descending order.
 */
package com.huawei.smartcare.dac.sdk.bean;

/**
 * 排序字段
 *
 */
public class OrderBy extends DataColumn {
    /**
     * 是否降序
     */
    private boolean descending;

    public OrderBy() {
    }

    public OrderBy(DataColumn col) {
        // Takes the column's fields through the inherited copy; descending stays false until set.
        copy(col);
    }

    public boolean isDescending() {
        return descending;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }
}
