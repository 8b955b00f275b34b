/*
 * Looks up enum mappings. Callers set enum names and/or values on an EnumsRequest, and the reply's
 * "result"."data" array is returned as a list of row maps. There is no wrapper object, so a reply
 * that lacks any of those levels gives null.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.smartcare.dac.sdk.bean.EnumsRequest;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 枚举映射查询
 */
public class EnumsQuery extends QueryAgent<EnumsRequest, List<Map<String, Object>>> {

    /**
     * 
     * 构造方法，设置URLKey为Enums
     */
    public EnumsQuery() {
        setRequest(new EnumsRequest());
        setUrlKey(ResourceUtil.URL_KEY_ENUMS);
    }

    @Override
    protected List<Map<String, Object>> transferToRetObj(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject resultSection = jsonObject.getJSONObject("result");
        if (resultSection == null) {
            return null;
        }
        JSONArray jsonData = resultSection.getJSONArray("data");
        if (jsonData == null) {
            return null;
        }

        List<Map<String, Object>> result = new ArrayList<>(jsonData.size());
        // Each element must be a JSON object, which is used directly as a Map<String, Object>.
        for (Object i : jsonData.toArray()) {
            JSONObject info = (JSONObject) i;
            result.add(info);
        }
        return result;
    }

    /**
     * 设置枚举名称
     * 
     * @param names
     *            枚举名称的列表
     */
    public void setNames(String... names) {
        // Each call replaces the names set instead of adding to it. Duplicates collapse, so
        // setNames("a", "a", "b") stores two names.
        HashSet<String> val = new HashSet<>();
        Collections.addAll(val, names);
        getRequest().setNames(val);
    }

    /**
     * 设置枚举值
     * 
     * @param values
     *            枚举值
     */
    public void setValues(Long... values) {
        // The same replace-and-deduplicate rule as setNames applies here, for the numeric values.
        HashSet<Long> val = new HashSet<>();
        Collections.addAll(val, values);
        getRequest().setValues(val);
    }

}
