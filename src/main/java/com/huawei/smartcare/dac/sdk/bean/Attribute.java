package com.huawei.smartcare.dac.sdk.bean;

/**
 * 指标维度属性
 * 
 */
public class Attribute extends MetaDataBase {
    /**
     * 是否必选字段
     */
    private boolean mustSelected;
    /**
     * 排序权重
     */
    private int weight;
    /**
     * 数据类型
     */
    private String datatype;
    /**
     * 显示数据类型
     */
    private String descDatatype;
    /**
     * 对应 id 的父级id
     */
    private String parentId;

    /**
     * {@code true}： 该Id是主键，不需要进数据库转化 <br>
     * {@code false}：该Id进数据库要转化
     */
    private boolean isPrimaryId;

    /**
     * @return the mustSelected
     */
    public boolean isMustSelected() {
        // Defaults to false; nothing here requires that a required attribute was actually
        // selected.
        return mustSelected;
    }

    /**
     * @param mustSelected
     *            the mustSelected to set
     */
    public void setMustSelected(boolean mustSelected) {
        this.mustSelected = mustSelected;
    }

    /**
     * @return the weight
     */
    public int getWeight() {
        // Defaults to 0; no range is enforced and no ordering is applied in this class.
        return weight;
    }

    /**
     * @param weight
     *            the weight to set
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * @return the datatype
     */
    public String getDatatype() {
        return datatype;
    }

    /**
     * @param datatype
     *            the datatype to set
     */
    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    /**
     * @return the descDatatype
     */
    public String getDescDatatype() {
        return descDatatype;
    }

    /**
     * @param descDatatype
     *            the descDatatype to set
     */
    public void setDescDatatype(String descDatatype) {
        this.descDatatype = descDatatype;
    }

    /**
     * @return the parentId
     */
    public String getParentId() {
        return parentId;
    }

    /**
     * @param parentId
     *            the parentId to set
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Because the accessors are isPrimaryId/setPrimaryId, bean-style tools see a property named
     * "primaryId", not the field name.
     */
    public boolean isPrimaryId() {
        return isPrimaryId;
    }

    public void setPrimaryId(boolean isPrimaryId) {
        this.isPrimaryId = isPrimaryId;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints only this class's own fields, nothing inherited from MetaDataBase.
        StringBuilder builder = new StringBuilder();
        builder.append("Attribute [mustSelected=");
        builder.append(mustSelected);
        builder.append(", weight=");
        builder.append(weight);
        builder.append(", datatype=");
        builder.append(datatype);
        builder.append(", descDatatype=");
        builder.append(descDatatype);
        builder.append(", parentId=");
        builder.append(parentId);
        builder.append(", isPrimaryId=");
        builder.append(isPrimaryId);
        builder.append("]");
        return builder.toString();
    }

}
