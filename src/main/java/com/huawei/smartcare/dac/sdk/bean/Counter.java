/*
 * Holds a metric's metadata on top of MetaDataBase: its unit, aggregation type, template SQL,
 * drill flag, merge flag and xDR table name. All are plain getters and setters with no checks, and
 * the fields start at Java's defaults of null and false.
 */
package com.huawei.smartcare.dac.sdk.bean;

/**
 * 指标
 *
 */
public class Counter extends MetaDataBase {
    private Unit unit;
    /**
     * Kept as free text; nothing here ties it to a fixed set of aggregation names.
     */
    private String aggreType;
    private String templateSql;

    private boolean drill;

    // 是否合并
    private boolean combined;

    private String xdrTableName;

    public boolean isDrill() {
        return drill;
    }

    public void setDrill(boolean drill) {
        this.drill = drill;
    }

    public String getTemplateSql() {
        return templateSql;
    }

    public void setTemplateSql(String templateSql) {
        this.templateSql = templateSql;
    }

    /**
     * @return the unit
     */
    public Unit getUnit() {
        return unit;
    }

    /**
     * @param unit
     *            the unit to set
     */
    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    /**
     * @return the aggreType
     */
    public String getAggreType() {
        return aggreType;
    }

    /**
     * @param aggreType
     *            the aggreType to set
     */
    public void setAggreType(String aggreType) {
        this.aggreType = aggreType;
    }

    public boolean isCombined() {
        return combined;
    }

    public void setCombined(boolean combined) {
        this.combined = combined;
    }

    public String getXdrTableName() {
        return xdrTableName;
    }

    public void setXdrTableName(String xdrTableName) {
        this.xdrTableName = xdrTableName;
    }

}
