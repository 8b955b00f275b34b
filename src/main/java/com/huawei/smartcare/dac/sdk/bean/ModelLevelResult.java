package com.huawei.smartcare.dac.sdk.bean;

/**
 * 模型层级查询结果：所有请求的模型都能查询的层级
 *
 */
public class ModelLevelResult extends ResultBase<Level> {
}
