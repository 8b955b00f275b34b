/*
 * Column extended with an alias, a dynamic flag, a unit and a style. The style defaults to
 * IDENTIFIER and is returned through an override of the parent's getStyle.
 */
package com.huawei.smartcare.dac.sdk.bean;

/**
 * 带别名、单位与样式的列
 *
 */
public class Measure extends Column {
    private String alias;

    /**
     * 是否动态列
     */
    private boolean dynamic;

    private Unit unit;

    private Style style = Style.IDENTIFIER;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void copy(Measure col) {
        // super.copy runs first, so the inherited fields come from col before the four extra ones;
        // the unit object is shared by reference, not duplicated.
        super.copy(col);
        this.alias = col.getAlias();
        this.dynamic = col.isDynamic();
        this.unit = col.getUnit();
        this.style = col.getStyle();
    }
}
