/*
 * Kinds of query column, each with a display name and a numeric code.
 */
package com.huawei.smartcare.dac.sdk.bean;

/**
 * 查询字段类型 DIMENSION：普通维度字段 MODEL：模型字段 OTHERS：其他，包括关联字段等 COUNTER： 计数器类型
 * CONSTANT:"常量" ，如数字。使用 getValues() 获取数值 TIME：时间类型 XDR：xDR类型
 *
 */
public enum ColumnType {
    DIMENSION("DIMENSION", 0), MODEL("MODEL", 1), OTHERS("OTHERS", 2), TIME("TIME", 3), COUNTER(
            "COUNTER", 4), XDR("XDR", 5), CONSTANT("CONSTANT", 6);

    private ColumnType(String name, int code) {
        nCode = code;
        nName = name;
    }

    public int getCode() {
        return nCode;
    }

    /**
     * Picks by declaration position, which matches getCode only while codes run 0 to 6 in
     * declaration order; an id outside 0..6 throws ArrayIndexOutOfBoundsException.
     */
    public static ColumnType valueOf(int id) {
        return values()[id];
    }

    public String toString() {
        return String.valueOf(nName);
    }

    private int nCode;
    private String nName;
}
