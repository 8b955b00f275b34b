package com.huawei.smartcare.dac.sdk.bean;

/**
 * 模型
 *
 */
public class Model extends MetaDataBase {
}
