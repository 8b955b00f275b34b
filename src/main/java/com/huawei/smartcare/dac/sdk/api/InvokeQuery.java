/*
 * Calls a named server function. The function name and a message map are stored on an
 * InvokeRequest under the invoke URL key, and the reply comes back untouched.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.alibaba.fastjson.JSONObject;
import com.huawei.smartcare.dac.sdk.bean.InvokeRequest;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.util.Map;

/**
 * 功能调用
 */
public class InvokeQuery extends QueryAgent<InvokeRequest, JSONObject> {


    public InvokeQuery() {
        setRequest(new InvokeRequest());
        setUrlKey(ResourceUtil.URL_KEY_INVOKE);
    }

    @Override
    protected JSONObject transferToRetObj(JSONObject jsonObject) {
        // Returns the whole reply, not its "result" section, so callers see every top-level field
        // and a null reply stays null.
        return jsonObject;
    }

    /**
     * 设置功能名称
     * 
     * @param funname
     *            功能名称
     */
    public void setFunname(String funname) {
        InvokeRequest dr = getRequest();
        dr.setFunname(funname);
    }

    /**
     * 设置消息内容
     * 
     * @param msg
     *            消息内容
     */
    public void setMsg(Map<String, Object> msg) {
        InvokeRequest dr = getRequest();
        dr.setMsg(msg);
    }

}
