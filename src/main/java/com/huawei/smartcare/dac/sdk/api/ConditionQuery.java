/*
 * Base class for queries that are driven by a DataRequest: it hands out builders for conditions,
 * columns and ordering, all of which write into the same request returned by getRequest(). Each of
 * the three query methods first flushes the request's root condition and then defers to QueryAgent
 * to send the request. Paging is set directly on the request, and setStart and setLimit return the
 * QueryAgent type.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.alibaba.fastjson.JSONObject;
import com.huawei.smartcare.dac.sdk.bean.DataRequest;
import com.huawei.smartcare.dac.sdk.bean.Response;
import com.huawei.smartcare.dac.sdk.bean.ResultBase;

import java.util.Map;

/**
 * 查询父类，构造条件相关方法
 * @param <T> Request子类
 * @param <E> 返回结果中的result类型
 */
public abstract class ConditionQuery<T extends DataRequest, E> extends QueryAgent<T, E>
{
    
    /**
     * Each call makes a new builder on the shared root and sets that root's relation to AND, even
     * if an earlier builder had set OR.
     */
    public ConditionBuilder createCondition()
    {
        return new ConditionBuilder(getRequest());
    }
    
    public ColumnBuilder createColumns()
    {
        return new ColumnBuilder(getRequest());
    }
    
    /**
     * 创建OrderBy区域的构造器
     */
    public OrderByBuilder createOrderBy()
    {
        return new OrderByBuilder(getRequest());
    }
    
    /**
     * 设置起始结果集
     * @param start
     */
    public QueryAgent<T, E> setStart(int start)
    {
        // Returns QueryAgent rather than ConditionQuery, so a chain continuing after this call can
        // only use QueryAgent's methods.
        getRequest().setStart(start);
        return this;
    }
    
    /**
     * 设置结果集大小
     * @param limit
     */
    public QueryAgent<T, E> setLimit(int limit)
    {
        getRequest().setLimit(limit);
        return this;
    }
    
    /**
     * 仅有sdk层自动进行flush操作
     */
    @Override
    public Response<JSONObject> queryResponse()
    {
        flush();
        return super.queryResponse();
    }
    
    /**
     * 仅有sdk层自动进行flush操作
     */
    @Override
    public ResultBase<Map<String, Object>> queryResultSet()
    {
        flush();
        return super.queryResultSet();
    }
    
    /**
     * 仅有sdk层自动进行flush操作
     */
    @Override
    public E query()
    {
        flush();
        return super.query();
    }
    
    /**
     * Calls the root condition's flush and requires the request to hold a root condition, which a
     * ConditionBuilder ensures once created.
     */
    public void flush()
    {
        getRequest().getConditions().flush();
    }
    
    public void openCrossCube()
    {
        getRequest().setCrossCube(true);
    }
    
    public void setCountMode(DataRequest.CountMode countMode)
    {
    	getRequest().setCountMode(countMode);
    }
}
