package com.huawei.smartcare.dac.sdk.bean;

/**
 * 数据表的列
 *
 */
public class CubeColumn extends MetaDataBase {
}
