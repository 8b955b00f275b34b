package com.huawei.smartcare.dac.bean;

/**
 * Type of the data source.
 */
public enum DatabaseType {
}
