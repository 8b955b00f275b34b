/*
 * Request for raw detail records, whose content is passed as one JSON string.
 */
package com.huawei.smartcare.dac.sdk.bean;

/**
 * 原始明细查询请求
 *
 */
public class RawDetailRequest extends Request {
    private String jsonStr;

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }
}
