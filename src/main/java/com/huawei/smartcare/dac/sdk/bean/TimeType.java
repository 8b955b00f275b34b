package com.huawei.smartcare.dac.sdk.bean;

/**
 * 时间类型
 *
 */
public class TimeType extends MetaDataBase {
}
