package com.huawei.smartcare.dac.sdk.bean;

/**
 * 时间类型查询请求
 *
 */
public class TimeTypeRequest extends MetaRequest {
}
