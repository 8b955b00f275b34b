/*
 * Base for all requests, holding the target resource, locale, a map of client settings, a time
 * type and optional paging by start offset and limit.
 */
package com.huawei.smartcare.dac.sdk.bean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 请求基类
 *
 */
public class Request {
    /**
     * 请求的服务地址
     */
    private String resource;

    private Locale locale;

    /**
     * 客户端配置，如 http.timeout
     */
    private Map<String, String> clientConfig = new HashMap<String, String>();

    private String timeType;

    /**
     * start and limit are boxed Integers, so they stay null until set rather than defaulting to 0.
     */
    private Integer start;

    private Integer limit;

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Map<String, String> getClientConfig() {
        return clientConfig;
    }

    public void setClientConfig(Map<String, String> clientConfig) {
        // Replaces null with a new empty map, so getClientConfig never returns null and callers
        // can put settings without a check.
        this.clientConfig = clientConfig == null ? new HashMap<String, String>() : clientConfig;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
