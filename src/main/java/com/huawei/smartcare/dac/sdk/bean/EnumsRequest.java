/*
 * Request for enumerations, carrying a set of enum names and a set of long enum values on top of
 * the resource, locale, paging and client settings of Request.
 */
package com.huawei.smartcare.dac.sdk.bean;

import java.util.Set;

/**
 * 枚举查询请求
 *
 */
public class EnumsRequest extends Request {
    /**
     * 枚举名称
     */
    private Set<String> names;

    /**
     * 枚举值
     */
    private Set<Long> values;

    public Set<String> getNames() {
        return names;
    }

    public void setNames(Set<String> names) {
        this.names = names;
    }

    public Set<Long> getValues() {
        return values;
    }

    public void setValues(Set<Long> values) {
        this.values = values;
    }
}
