/*
 * Query agent for raw detail data whose result is the whole JSON reply written back out as a
 * string; the constructor sets the request and URL key that QueryAgent needs before querying.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.alibaba.fastjson.JSONObject;
import com.huawei.smartcare.dac.sdk.bean.RawDetailRequest;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

/**
 * RawDetail
 */
public class RawDetailQuery extends QueryAgent<RawDetailRequest, String> {

    public RawDetailQuery() {
        setRequest(new RawDetailRequest());
        setUrlKey(ResourceUtil.URL_RAW_DETAIL);
    }

    @Override
    protected String transferToRetObj(JSONObject jsonObject) {
        return jsonObject.toJSONString();
    }

    public void setJsonStr(String jsonStr) {
        RawDetailRequest dr = this.getRequest();
        dr.setJsonStr(jsonStr);
    }
}
