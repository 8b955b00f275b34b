/*
 * Data query result whose inherited rows are maps keyed by string. It adds column descriptions, a
 * record count and the name of an xDR table used for drill-down.
 */
package com.huawei.smartcare.dac.sdk.bean;

import java.util.List;
import java.util.Map;

/**
 * 数据查询结果
 *
 */
public class DataResult extends ResultBase<Map<String, Object>> {
    private List<DataColumn> columns;

    /**
     * 记录数
     */
    private int total;

    /**
     * 下钻的xDR表名
     */
    private String drillXdrName;

    public List<DataColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<DataColumn> columns) {
        this.columns = columns;
    }

    /**
     * total is a primitive int, so it reads 0 when never set.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getDrillXdrName() {
        return drillXdrName;
    }

    public void setDrillXdrName(String drillXdrName) {
        this.drillXdrName = drillXdrName;
    }
}
