/*
 * Base for metadata lookups that return lists of beans. Subclasses pick a URL key and give the
 * bean type as their type argument, and ids set through setId decide whether query() fetches one
 * item or the whole list. Replies are unwrapped from "result"."data" by getDataArray and mapped to
 * beans by convertToBean. transferToRetObj finds the bean class by reflection on the subclass's
 * declared type argument.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.smartcare.dac.sdk.bean.MetaRequest;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * 元数据查询的基础查询类
 * 
 * @param <T>
 *            查询对象
 */
public class MetaDataQuery<T> extends QueryAgent<MetaRequest, List<T>> {

    /**
     * 构造方法
     */
    public MetaDataQuery() {
        setRequest(new MetaRequest());
    }

    /**
     * 增加id
     * 
     * @param ids
     *            主键id数组
     * @return 查询对象
     */
    public MetaDataQuery<T> setId(String... ids) {
        getRequest().addId(ids);
        return this;
    }

    /**
     * 设置是否需要明细
     * 
     * @param isDetail
     *            真：需要; 假：不需要
     */
    public void setDetail(boolean isDetail) {
        getRequest().setDetail(isDetail);
    }

    /**
     * 获取数据列表
     * 
     * @param jsonObject
     *            原始对象
     * @return json数组
     */
    protected JSONArray getDataArray(JSONObject jsonObject) {
        JSONObject jObj = jsonObject.getJSONObject("result");
        // A missing "result" or "data" yields null, which convertToBean passes on as null.
        if (jObj == null || null == jObj.get("data"))
            return null;
        Object ret = jObj.get("data");

        // A single object under "data" is wrapped in a one-element array, so single-item and list
        // replies are handled alike.
        if (ret instanceof JSONObject) {
            JSONArray ja = new JSONArray();
            ja.add(ret);
            ret = ja;
        }

        return (JSONArray) ret;
    }

    /**
     * 对象转换
     * 
     * @param jsonArray
     *            json对象
     * @param t
     *            目标对象类型
     * @return 目标对象列表
     */
    public <C> List<C> convertToBean(JSONArray jsonArray, Class<? extends C> t) {
        if (null == jsonArray) {
            return null;
        }
        List<C> result = new ArrayList<>();
        // Every element must be a JSON object, because the elements are copied into a JSONObject
        // array before conversion.
        JSONObject[] retArray = jsonArray.toArray(new JSONObject[0]);

        for (JSONObject j : retArray) {
            result.add(JSON.toJavaObject(j, t));
        }
        return result;
    }

    @Override
    protected List<T> transferToRetObj(JSONObject jsonObject) {
        JSONArray j = getDataArray(jsonObject);
        // The bean class comes from the type argument of the runtime class's direct superclass.
        // For ModelQuery, declared as MetaDataQuery<Model>, params[0] is Model.class. This holds
        // only when the runtime class directly extends MetaDataQuery with a concrete class as its
        // argument.
        ParameterizedType t = (ParameterizedType) this.getClass().getGenericSuperclass();

        if (t == null) {
            return null;
        }
        Type[] params = t.getActualTypeArguments();

        if (null == params || params.length == 0) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<T> clazz = (Class<T>) params[0];

        return convertToBean(j, clazz);
    }

    /**
     * 查询列表
     * 
     * @return 列表对象
     */
    public List<T> queryList() {

        MetaRequest request = getRequest();
        // Always targets the list resource, ignoring any ids that were set.
        request.setResource(ResourceUtil.getUrlResource(getUrlKey()) + ResourceUtil.REQUEST_URL_LIST);

        return super.query();
    }

    /**
     * 执行查询<br>
     * <b>如果没有主键id则查询所有列表</b>
     * 
     * @return 新申明类型
     */
    @Override
    public List<T> query() {

        MetaRequest metaRequest = getRequest();
        Set<String> ids = metaRequest.getIds();

        String urlResource = ResourceUtil.getUrlResource(getUrlKey());

        // id为空的时候查询列表
        if (CollectionUtils.isEmpty(ids)) {
            metaRequest.setResource(urlResource + ResourceUtil.REQUEST_URL_LIST);
        } else {
            // id查询单个
            StringBuffer url = new StringBuffer(urlResource);
            url.append("/").append(ids.iterator().next());
            metaRequest.setResource(url.toString());
        }

        return super.query();
    }

}
