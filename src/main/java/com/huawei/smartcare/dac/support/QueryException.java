package com.huawei.smartcare.dac.support;

/**
 * 查询异常
 *  
 */
public class QueryException extends RuntimeException {

    /** Serial ID. */
    private static final long serialVersionUID = -153201250309748540L;

    /** 异常编码. */
    private String errorCode;

    /** 参数. */
    private Object[] argments;

    /**
     * 构造函数.
     * @param errCode
     *            异常编码
     */
	public QueryException(final String errCode) {
		// The code doubles as the message, so getMessage returns the error code.
		super(errCode);
		errorCode = errCode;
	}

    /**
     * 构造函数.
     * @param errCode
     *            异常编码
     * @param msg 信息.
     */
    public QueryException(final String errCode, final String msg) {
        super(msg);
        errorCode = errCode;
    }

    /**
     * 构造函数.
     * @param errCode
     *            异常编码
     * @param e
     *            引起此异常的异常
     */
	public QueryException(final String errCode, final Throwable e) {
		super(e);
		errorCode = errCode;
	}

    /**
     * 构造函数.
     * @param errCode 异常编码
     * @param argms 异常参数数组.
     */
    public QueryException(final String errCode, final Object... argms) {
        // No message is set, so getMessage returns null. A call with a code and one String picks
        // the (String, String) constructor instead, since Java prefers fixed-arity overloads.
        errorCode = errCode;
        argments = argms;
    }

    /**
     * 构造函数.
     * @param errCode 异常编码
     * @param msg 异常信息
     * @param argms 异常参数数组.
     */
    public QueryException(final String errCode, final String msg, final Object... argms) {
        super(msg);
        errorCode = errCode;
        argments = argms;
    }

    /**
     * 构造函数.
     * @param errCode
     *            异常编码
     * @param message
     *            消息
     * @param e
     *            异常
     */
    public QueryException(final String errCode, final String message, final Throwable e) {
        super(message, e);
        errorCode = errCode;
    }

    /**
     * errorCode属性的get方法
     * 
     * @return errorCode属性值
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * errorCode属性的set方法
     * 
     * @param aErrorCode
     *            errorCode属性值
     */
    public void setErrorCode(final String aErrorCode) {
        errorCode = aErrorCode;
    }

    /**
     * argments属性的get方法
     * 
     * @return argments属性值
     */
    public Object[] getArgments() {
        // Returns the stored array itself, so changes made through it are seen by later callers.
        // It is null unless set by a varargs constructor or the setter.
        return argments;
    }

    /**
     * argments属性的set方法
     * 
     * @param aArgments
     *            argments属性值
     */
    public void setArgments(final Object... aArgments) {
        argments = aArgments;
    }
}
