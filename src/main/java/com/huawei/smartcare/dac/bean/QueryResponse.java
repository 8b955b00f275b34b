package com.huawei.smartcare.dac.bean;

/**
 * Response of an access call: code, message and result.
 *
 * @param <T> result type
 */
public class QueryResponse<T> {
    /**
     * Result code of the call: "E000000" on success, "E000003" for an empty parameter or an
     * unknown table.
     */
    private String code;

    private String message;

    /**
     * Null when the call fails, as for an unknown table.
     */
    private T result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
