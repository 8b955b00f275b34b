/*
 * Unit of measure identified only by its name.
 */
package com.huawei.smartcare.dac.sdk.bean;

/**
 * 单位
 *
 */
public class Unit {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
