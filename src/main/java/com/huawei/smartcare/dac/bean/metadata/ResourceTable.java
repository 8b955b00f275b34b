/*
 * Plain bean pairing a resource table's name with its description, read and written only through
 * getters and setters.
 */
package com.huawei.smartcare.dac.bean.metadata;

/**
 * A resource table: its name and description.
 */
public class ResourceTable {
    private String tableName;

    private String tableDesc;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableDesc() {
        return tableDesc;
    }

    public void setTableDesc(String tableDesc) {
        this.tableDesc = tableDesc;
    }
}
