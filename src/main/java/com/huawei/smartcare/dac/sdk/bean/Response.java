/*
 * Generic reply pairing a return code and a message with a result of the caller's chosen type; all
 * three stay null until set.
 */
package com.huawei.smartcare.dac.sdk.bean;

/**
 * 查询返回：返回码、信息与结果
 *
 */
public class Response<T> {
    private String returnCode;

    private String message;

    private T result;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
