package com.huawei.smartcare.dac.sdk.bean;

/**
 * 维度层级
 *
 */
public class Level extends MetaDataBase {
}
