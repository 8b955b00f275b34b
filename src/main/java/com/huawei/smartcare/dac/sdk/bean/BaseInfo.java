/*
 * Bean carrying an id, a label and a description, plus a copy method that overwrites all three
 * from another instance.
 */
package com.huawei.smartcare.dac.sdk.bean;

/**
 * 基础信息：id、名称与描述
 *
 */
public class BaseInfo {
    private String id;

    private String label;

    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Copies field by field into this object; a null info throws NullPointerException before any
     * field changes.
     */
    public void copy(BaseInfo info) {
        this.id = info.getId();
        this.label = info.getLabel();
        this.desc = info.getDesc();
    }
}
