package com.huawei.smartcare.dac.sdk.bean;

/**
 * 维度
 *
 */
public class Dimension extends MetaDataBase {
}
