/*
 * Enum holding the SDK version text, with a single constant for the major version.
 */
package com.huawei.smartcare.dac.support;

/**
 * SDK接口版本，随请求头 X-dac-version 发送
 *  
 */
public enum Version {
    /** 主版本号. */
    VERSION_MAJOR("1");

    /** 版本文本. */
    private final String text;

    Version(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
