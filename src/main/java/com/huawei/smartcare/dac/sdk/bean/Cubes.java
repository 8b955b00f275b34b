package com.huawei.smartcare.dac.sdk.bean;

/**
 * 数据表（cube）
 *
 */
public class Cubes extends MetaDataBase {
}
