/*
 * Fetches model metadata as Model beans, using MetaDataQuery's id-or-list logic under the model
 * URL key.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.sdk.bean.Model;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

/**
 * 模型的查询
 */
public class ModelQuery extends MetaDataQuery<Model> {

    /**
     * 构造方法，设置URLKey为Model
     */
    public ModelQuery() {
        setUrlKey(ResourceUtil.URL_KEY_MODEL);
    }
}
