/*
 * Fetches model split data as a list of string lists, reusing ModelLevelRequest for its parameters
 * under the model-split URL key.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.smartcare.dac.sdk.bean.ModelLevelRequest;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型层级查询
 */
public class ModelSplitQuery extends QueryAgent<ModelLevelRequest, List<List<String>>> {

    /**
     * 构造方法，设置URLKey为ModelSplit
     */
    public ModelSplitQuery() {
        setRequest(new ModelLevelRequest());
        setUrlKey(ResourceUtil.URL_KEY_MODEL_SPLIT);
    }

    @Override
    protected List<List<String>> transferToRetObj(JSONObject jsonObject) {
        if (null == jsonObject || "".equals(jsonObject)) {
            return null;
        }
        // Here "result" is itself the array, not an object holding "data".
        JSONArray jsonData = jsonObject.getJSONArray("result");
        if (jsonData == null) {
            return null;
        }

        List<List<String>> result = new ArrayList<>();
        for (Object dataObj : jsonData.toArray()) {
            // Each inner element is rendered back to JSON text and reparsed as strings, so a
            // result of [["a","b"],["c"]] becomes [[a, b], [c]].
            List<String> dataList = JSONArray.parseArray(String.valueOf(dataObj), String.class);
            result.add(dataList);
        }

        return result;
    }
}
