/*
 * Builds a data (cube) request and turns the service's JSON reply into a DataResult. The
 * constructor installs a fresh DataRequest and the cube URL key, and setTable and setCountMode
 * then write into that same request object, which subclasses may swap out. transferToRetObj reads
 * the reply's "result" section: rows come from "data", optional column metadata from "columns",
 * and the total and drillXdrName come from their own fields.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.smartcare.dac.sdk.bean.DataColumn;
import com.huawei.smartcare.dac.sdk.bean.DataRequest;
import com.huawei.smartcare.dac.sdk.bean.DataResult;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据查询 1. 记录数 2. 指标 3. 维度 +限制
 */
public class DataQuery extends ConditionQuery<DataRequest, DataResult> {

    private static final Logger log = LoggerFactory.getLogger(DataQuery.class);

    public DataQuery() {
        setRequest(new DataRequest());
        setUrlKey(ResourceUtil.URL_KEY_CUBE);
    }

    @Override
    public DataResult transferToRetObj(JSONObject jsonObject) {
        DataResult dataResult = new DataResult();
        // A missing level (the reply, its "result" section or its "data" array) yields null rather
        // than an empty DataResult, so callers must check for null.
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
        // Each row must be a JSON object. It is added as it is, since JSONObject is itself a
        // Map<String, Object>.
        for (Object i : jsonData.toArray()) {
            JSONObject info = (JSONObject) i;
            result.add(info);
        }

        // Columns are optional: without a "columns" array the result simply has no columns set.
        if (null != resultSection.getJSONArray("columns")) {
            JSONArray cols = resultSection.getJSONArray("columns");

            log.debug("Data Columns is {}", cols.toJSONString());

            List<DataColumn> columns = new ArrayList<>();

            for (int i = 0; i < cols.size(); i++) {
                columns.add(cols.getObject(i, DataColumn.class));
            }

            dataResult.setColumns(columns);
        }

        dataResult.setData(result);
        // getIntValue gives 0 when "total" is absent.
        dataResult.setTotal(resultSection.getIntValue("total"));
        dataResult.setDrillXdrName(resultSection.getString("drillXdrName"));
        log.info("Data Total is {}", dataResult.getTotal());
        return dataResult;
    }

    /**
     * 设置查询的table名称
     * 
     * @param tableName
     *            table
     * @return 数据查询对象
     */
    public DataQuery setTable(String tableName) {
        DataRequest tempRequest = getRequest();
        List<String> tableList = tempRequest.getCubes();
        if (null == tableList) {
            tableList = new ArrayList<>();
            tempRequest.setCubes(tableList);
        }
        // Tables accumulate: setTable("a").setTable("b") leaves the cubes list as [a, b], and the
        // list is created on first use.
        tableList.add(tableName);
        return this;
    }

    /**
     * 设置数据查询记录数计算模式<br>
     * 提供两种模式:<br>
     * 普通模式:Count(*)<br>
     * 高级模式:Count(Distinct)<br>
     * 默认为普通模式
     * 
     * @param mode
     *            模式
     */
    @Override
    public void setCountMode(DataRequest.CountMode mode) {
        // This writes into whatever request is current, so on a subclass that replaced the request
        // it affects that request.
        getRequest().setCountMode(mode);
    }

}
