/*
 * Request to invoke a named function, carrying the function name and a message as a map of string
 * keys to arbitrary values.
 */
package com.huawei.smartcare.dac.sdk.bean;

import java.util.Map;

/**
 * 功能调用请求
 *
 */
public class InvokeRequest extends Request {
    /**
     * 功能名称
     */
    private String funname;

    /**
     * 消息内容
     */
    private Map<String, Object> msg;

    public String getFunname() {
        return funname;
    }

    public void setFunname(String funname) {
        this.funname = funname;
    }

    public Map<String, Object> getMsg() {
        return msg;
    }

    public void setMsg(Map<String, Object> msg) {
        this.msg = msg;
    }
}
