/*
 * Styles for columns and values; IDENTIFIER is the only constant and the default in Measure.
 */
package com.huawei.smartcare.dac.sdk.bean;

/**
 * 列与值的样式
 */
public enum Style {
    IDENTIFIER
}
