package com.huawei.smartcare.dac.sdk.bean;

/**
 * 请求列
 *
 */
public class RequestColumn extends Measure {
}
