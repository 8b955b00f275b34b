/*
 * Describes one query column by its id and type. The three type checks are skipped by JSON
 * serialization, so they are not written out as extra properties.
 */
package com.huawei.smartcare.dac.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A column of a QueryRequest: its id and type.
 */
public class QueryColumn {
    private String id;

    private QueryColumnType type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public QueryColumnType getType() {
        return type;
    }

    public void setType(QueryColumnType type) {
        this.type = type;
    }

    /**
     * Uses == because type is an enum constant. A null type makes this check and the other two
     * return false.
     */
    @JSONField(serialize = false)
    public boolean isIndicator() {
        return QueryColumnType.INDICATOR == type;
    }

    @JSONField(serialize = false)
    public boolean isCounter() {
        return QueryColumnType.COUNTER == type;
    }

    @JSONField(serialize = false)
    public boolean isDim() {
        return QueryColumnType.DIMENSION == type;
    }
}
