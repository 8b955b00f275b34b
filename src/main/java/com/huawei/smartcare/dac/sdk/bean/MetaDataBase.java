package com.huawei.smartcare.dac.sdk.bean;

/**
 * 元数据基类
 *
 */
public class MetaDataBase extends BaseInfo {
}
