/*
 * Queries model levels. Models, levels and a cycle count are set on a ModelLevelRequest, and the
 * reply's "result" section is mapped straight onto a ModelLevelResult bean.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.smartcare.dac.sdk.bean.ModelLevelRequest;
import com.huawei.smartcare.dac.sdk.bean.ModelLevelResult;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 模型层级查询
 */
public class ModelLevelQuery extends QueryAgent<ModelLevelRequest, ModelLevelResult> {

    /**
     * 构造方法，URLKey为ModelLevel
     */
    public ModelLevelQuery() {
        setRequest(new ModelLevelRequest());
        setUrlKey(ResourceUtil.URL_KEY_MODEL_LEVEL);
    }

    /**
     * 值设置
     * 
     * @param values
     *            多个值
     * @return 列表
     */
    public List<String> setValues(String... values) {
        // Despite its name, this only turns the arguments into a list and changes no request
        // state. The list is a fixed-size view of the array, and null or zero arguments give null.
        if (null != values && values.length > 0) {
            return Arrays.asList(values);
        }
        return null;
    }

    /**
     * 设置模型id
     * 
     * @param modelId
     *            模型id
     * @return 查询对象
     */
    public ModelLevelQuery setModelId(String... modelId) {
        ModelLevelRequest mr = getRequest();
        // Each call replaces the model list, so setModelId() with no arguments sets it to null.
        mr.setModels(setValues(modelId));
        return this;

    }

    /**
     * 设置层级id
     * 
     * @param levelId
     *            层级id
     * @return 查询对象
     */
    public ModelLevelQuery setLevelId(String... levelId) {
        ModelLevelRequest mr = getRequest();
        // Same replace rule as setModelId, applied to the level list.
        mr.setLevels(setValues(levelId));
        return this;

    }

    /**
     * 设置周期数
     * 
     * @param cycle
     *            周期数
     * @return 查询对象
     */
    public ModelLevelQuery setCycle(int cycle) {
        ModelLevelRequest mr = getRequest();
        mr.setCycle(cycle);
        return this;
    }

    @Override
    protected ModelLevelResult transferToRetObj(JSONObject jsonObject) {
        // Only a null reply is checked here. The bean is built from the "result" object alone.
        if (null == jsonObject) {
            return null;
        }

        return JSON.toJavaObject(jsonObject.getJSONObject("result"), ModelLevelResult.class);
    }
}
