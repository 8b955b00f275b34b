/*
 * Metadata query for global attributes; its constructor only picks the attribute URL key and sets
 * no request of its own.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.sdk.bean.Attribute;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

/**
 * api属性查询类
 */
public class AttributeQuery extends MetaDataQuery<Attribute> {
    /**
     * 查询全局属性的构造方法
     */
    public AttributeQuery() {
        setUrlKey(ResourceUtil.URL_KEY_ATTRIBUE);
    }
}
