/*
 * Queries dimension metadata and the levels that belong to given dimensions. It uses a
 * DimensionRequest so that dimension group ids and a query string can be attached, and the casts
 * in the group-id methods rely on the constructor having installed that request type.
 * queryAllLevel does not go through query(). It builds its own resource path from all set ids,
 * fetches the JSON directly, records the outcome with setDataRs and converts the data array into
 * Level objects.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.alibaba.fastjson.JSONObject;
import com.huawei.smartcare.dac.sdk.bean.Dimension;
import com.huawei.smartcare.dac.sdk.bean.DimensionRequest;
import com.huawei.smartcare.dac.sdk.bean.Level;
import com.huawei.smartcare.dac.sdk.bean.MetaRequest;
import com.huawei.smartcare.dac.sdk.bean.Response;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;
import com.huawei.smartcare.dac.sdk.util.Utils;
import com.huawei.smartcare.dac.support.QueryException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 维度接口的请求类
 */
public class DimensionQuery extends MetaDataQuery<Dimension> {

    /**
     * 构造方法，设置URLKey为Dimension
     */
    public DimensionQuery() {
        setRequest(new DimensionRequest());
        setUrlKey(ResourceUtil.URL_KEY_DIMENSION);
    }

    /**
     * 获取维度组id
     * 
     * @return 维度组id列表
     */
    public Set<String> getGroupId() {
        DimensionRequest dr = (DimensionRequest) getRequest();
        return dr.getGroupId();
    }

    /**
     * 设置维度组id
     * 
     * @param groupId
     *            维度id
     */
    public void setGroupId(Set<String> groupId) {
        DimensionRequest dr = (DimensionRequest) getRequest();
        dr.setGroupId(groupId);
    }

    public void addGroupId(String... gIds) {
        DimensionRequest dr = (DimensionRequest) getRequest();
        Set<String> groups = dr.getGroupId();
        // The set is created on first use. Ids already present are kept, and a repeated id is
        // stored once.
        if (null == groups) {
            groups = new HashSet<>();
            dr.setGroupId(groups);
        }
        for (String gId : gIds) {
            groups.add(gId);
        }
    }

    /**
     * 设置维度组id
     * 
     * @param groupIds
     *            维度组id
     * @return 返回对象本身
     */
    public DimensionQuery setGroupId(String... groupIds) {
        // Unlike setGroupId(Set), which replaces the set, this overload appends to any groups
        // already set.
        addGroupId(groupIds);
        return this;
    }

    /**
     * 设置查询对象
     * 
     * @param queryStr
     *            查询语句
     * @return 返回对象本身
     */
    public DimensionQuery setQuery(String queryStr) {
        getRequest().setQuery(queryStr);
        return this;
    }

    /**
     * @return 维度层级列表
     */
    public List<Level> queryAllLevel() {

        Response<List<Level>> dataRs = new Response<>();

        MetaRequest request = getRequest();
        Set<String> bizId = request.getIds();
        // With no ids, the THROWS_EXCEPTION config item decides: "true" throws QueryException, and
        // anything else records a message in a fresh Response and returns null.
        if (bizId == null || bizId.isEmpty()) {
            if (ResourceUtil.getConfigItem(ResourceUtil.THROWS_EXCEPTION).equals("true")) {
                throw new QueryException("not set Dimension ID!");
            }
            dataRs.setMessage("not set Dimension ID!");
            setDataRs(dataRs);
            return null;
        } else {
            StringBuffer bizIds = new StringBuffer();
            // All ids are joined with commas in the set's iteration order. For ids a and b this
            // gives "a,b,", the trailing comma is then removed, and the resource becomes base path
            // + "/a,b" + REQUEST_URL_LEVEL.
            for (String bid : bizId) {
                bizIds.append(bid).append(",");
            }
            bizIds.deleteCharAt(bizIds.lastIndexOf(","));
            request.setResource(ResourceUtil.getUrlResource(getUrlKey()) + "/" + bizIds.toString() + ResourceUtil.REQUEST_URL_LEVEL);
        }

        JSONObject jsonRs = Utils.getDataByQuery(request);

        // A null reply follows the same config switch as missing ids: either throw, or return null
        // with a message stored.
        if (jsonRs == null) {
            if (ResourceUtil.getConfigItem(ResourceUtil.THROWS_EXCEPTION).equals("true")) {
                throw new QueryException("no return infomation!");
            } else {
                dataRs.setMessage("not set Dimension ID!");
                setDataRs(dataRs);
                return null;
            }
        }
        dealRetInfo(dataRs, jsonRs);

        // The data goes through getDataArray, so a single data object becomes a one-element list
        // and missing data gives a null result.
        List<Level> result = convertToBean(getDataArray(jsonRs), Level.class);
        dataRs.setResult(result);
        setDataRs(dataRs);

        return result;
    }

}
