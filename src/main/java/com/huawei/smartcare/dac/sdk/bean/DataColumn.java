/*
 * Measure with display settings: whether the column is shown and a numeric show type.
 */
package com.huawei.smartcare.dac.sdk.bean;

/**
 * 带展现信息的字段元数据
 *
 *
 */
public class DataColumn extends Measure {
    // 是否展示
    private boolean show;
    // 展示类型
    private int showType;

    /**
     * @return the show
     */
    public boolean isShow() {
        return show;
    }

    /**
     * @param show
     *            the show to set
     */
    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * @return the showType
     */
    public int getShowType() {
        return showType;
    }

    /**
     * @param showType
     *            the showType to set
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public String toString() {
        // Joins id, label, desc, alias, type, dynamic flag, show, unit and show type with commas,
        // so a null field prints as "null".
        return new StringBuffer().append(this.getId()).append(",")
                .append(getLabel()).append(",").append(getDesc()).append(",")
                .append(getAlias()).append(",").append(getType()).append(",")
                .append(isDynamic()).append(",").append(show).append(",")
                .append(getUnit()).append(",").append(showType).toString();
    }

    public void copy(DataColumn col) {
        // Measure's copy runs first for the inherited fields; only the two display fields are
        // added here.
        super.copy(col);
        this.show = col.isShow();
        this.showType = col.getShowType();
    }

}
