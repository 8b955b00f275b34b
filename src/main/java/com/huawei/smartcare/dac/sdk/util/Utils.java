/*
 * Static helpers for the SDK client. Several methods serialize a Request to JSON with fastjson and
 * POST it to the request's resource URL through HttpUtil. They return the reply as a parsed
 * JSONObject, a String, a raw HttpResponse or an InputStream. Each of them takes its timeout from
 * getTimeout and its locale from getLocale, where values on the request override ResourceUtil
 * configuration. The remaining helpers turn exception stack traces into text, map metadata objects
 * to column types, close a Closeable with failures logged, and compare string lists without regard
 * to order.
 */
package com.huawei.smartcare.dac.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.smartcare.dac.sdk.bean.ColumnType;
import com.huawei.smartcare.dac.sdk.bean.Counter;
import com.huawei.smartcare.dac.sdk.bean.Dimension;
import com.huawei.smartcare.dac.sdk.bean.Level;
import com.huawei.smartcare.dac.sdk.bean.MetaDataBase;
import com.huawei.smartcare.dac.sdk.bean.Model;
import com.huawei.smartcare.dac.sdk.bean.Request;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;

/**
 * 该类提供工具方法
 *  
 */
public final class Utils {

    /**
     * 构造函数，防止手动实例化
     */
    private Utils() {

    }

    /**
     * 获取异常栈信息
     * 
     * @param e
     *            异常
     * @return 异常栈信息
     */
    public static String getExceptionInfo(final Throwable e) {
        // Null yields "". Otherwise the text starts with a line separator and the message, then
        // one "\t\tat class.method(file:line)" line per frame. The "Cause by:" marker is always
        // appended, even without a cause. It is followed by the frames of each nested cause from
        // nearest to deepest; the causes' own messages are not included.
        if (null == e) {
            return "";
        }

        StringBuffer error = new StringBuffer(System.lineSeparator());
        error.append("Exception: " + e.getMessage()).append(
                System.lineSeparator());

        for (StackTraceElement element : e.getStackTrace()) {
            error.append("\t\tat ").append(element.getClassName());
            error.append('.').append(element.getMethodName());
            error.append('(').append(element.getFileName());
            error.append(':').append(element.getLineNumber());
            error.append(')').append(System.lineSeparator());
        }

        error.append("Cause by:");
        for (Throwable cause = e.getCause(); cause != null; cause = cause
                .getCause()) {
            for (StackTraceElement causeEle : cause.getStackTrace()) {
                error.append("\t\tat ").append(causeEle.getClassName());
                error.append('.').append(causeEle.getMethodName());
                error.append('(').append(causeEle.getFileName());
                error.append(':').append(causeEle.getLineNumber());
                error.append(')').append(System.lineSeparator());
            }
        }
        return error.toString();
    }

    /**
     * 对服务端进行查询
     * 
     * @param request
     *            请求
     * 
     * @return 请求返回结果
     */
    private static String getData(final Request request) {
        // The whole request object, not just a payload, becomes the POST body; getTimeout and
        // getLocale supply per-request overrides of the configured defaults.
        String requestJson = JSON.toJSONString(request);

        // 查询HTTP地址
        String requestUrl = request.getResource();

        // 获取timeout配置，如果没有配置，则查询默认的
        int timeout = getTimeout(request);

        // 封装进入表单中的内容
        return HttpUtil.postData(requestUrl, requestJson, timeout, getLocale(request));
    }

    /**
     * 获取timeuout设置，如果外部没设置，则取默认值
     * @param request 请求
     * @return timeout的值
     */
    private static int getTimeout(final Request request) {

        // Starts from the configured ResourceUtil.HTTP_TIMEOUT value; a client-config entry under
        // the same key replaces it, and Integer.valueOf throws NumberFormatException when that
        // entry is not a decimal integer.
        String timeoutKey = ResourceUtil.HTTP_TIMEOUT;
        int timeout = ResourceUtil.getConfigInt(timeoutKey);

        Map<String, String> configs = request.getClientConfig();

        if (configs.containsKey(timeoutKey)) {
            timeout = Integer.valueOf(configs.get(timeoutKey));
        }

        return timeout;
    }

    /**
     * 发起查询
     * 
     * @param request
     *            请求
     * @return 查询返回结果
     */
    public static JSONObject getDataByQuery(final Request request) {
        // 返回查询的结果
        String retInfo = getData(request);

        // A null reply and an all-whitespace reply are both mapped to null before any parsing is
        // tried.
        if (retInfo == null || retInfo.trim().length() < 1) {
            return null;
        }

        // 把查询信息 转为JSON对象
        return JSON.parseObject(retInfo);
    }

    /**
     * 获取数据Response
     * @param request 请求
     * @return 服务器返回
     */
    public static HttpResponse getDataResponse(final Request request) {
        // 查询HTTP地址
        String requestUrl = request.getResource();
        // Same URL, timeout and locale rules as getData, but the JSON is wrapped by
        // HttpUtil.createEntity and the raw HttpResponse is handed back for the caller to read.
        int timeout = getTimeout(request);
        return HttpUtil.postDataForResponse(requestUrl, HttpUtil.createEntity(JSON.toJSONString(request)), timeout, getLocale(request));
    }

    /**
     * 返回客户端语言
     * @param request 请求
     * @return 返回客户端语言
     */
    private static String getLocale(final Request request) {

        // The configured cookie locale property is the default; a locale set on the request wins,
        // in its toString form.
        String locale = ResourceUtil.getProperty("http.header.Cookie.locale");

        // 如果设置了语言
        if (null != request.getLocale()) {
            locale = request.getLocale().toString();
        }

        return locale;
    }

    /**
     * 获取数据String
     * @param request 请求
     * @return 服务器返回
     */
    public static String getDataString(final Request request) {
        // 查询HTTP地址
        String requestUrl = request.getResource();
        int timeout = getTimeout(request);
        // Unlike getData, the JSON goes through HttpUtil.createEntity before being posted; timeout
        // and locale are resolved the same way.
        return HttpUtil.postData(requestUrl, HttpUtil.createEntity(JSON.toJSONString(request)), timeout, getLocale(request));
    }

    /**
     * 发起查询
     * 
     * @param request
     *            请求
     * @return 查询返回结果流
     */
    public static InputStream getDataStreamByQuery(final Request request) {
        // 获取查询的URL地址
        String requestUrl = request.getResource();

        int timeout = getTimeout(request);

        // 如果用户指定了其它语言
        return HttpUtil.getStreamData(requestUrl, JSON.toJSONString(request), timeout, getLocale(request));
    }

    /**
     * 根据元数据获取列的类型
     * 
     * @param metaObj
     *            元数据对象
     * @return 列的类型
     */
    public static ColumnType getColumnType(final MetaDataBase metaObj) {
        // Counter is tested before Model, so an object that is both becomes COUNTER. Anything
        // else, including null (instanceof is false for null), keeps the DIMENSION default, the
        // same result Dimension and Level give.
        ColumnType colType = ColumnType.DIMENSION;

        if (metaObj instanceof Counter) {
            colType = ColumnType.COUNTER;
        } else if (metaObj instanceof Model) {
            colType = ColumnType.MODEL;
        } else if (metaObj instanceof Dimension) {
            colType = ColumnType.DIMENSION;
        } else if (metaObj instanceof Level) {
            colType = ColumnType.DIMENSION;
        }
        return colType;
    }

    /**
     * 关闭connection
     * 
     * @param conn
     *            要关闭的连接
     * @param log
     *            日志打印
     */
    public static void close(final Closeable conn,
            final Logger log) {
        // A null argument is ignored. An IOException from close is logged through getExceptionInfo
        // and not rethrown, so callers can use this in finally blocks.
        if (conn != null) {
            try {
                conn.close();
            } catch (IOException e) {
                log.error(getExceptionInfo(e));
            }
        }
    }

    /**
     * 比较两个字符串List是否相互包含
     * @param srcList 源List
     * @param destList 待比较List
     * @return srcList和destList是否相互包含
     */
    public static boolean compareToList(List<String> srcList, List<String> destList)  {
        // The same reference, including both being null, counts as equal; exactly one null or
        // differing sizes do not.
        if (srcList == destList) {
            return true;
        }

        if (srcList == null || destList == null) {
            return false;
        }

        if (srcList.size() != destList.size()) {
            return false;
        }

        // The fastjson round trip produces new lists, so the sorting below leaves the caller's
        // lists untouched.
        String srcJsonStr = JSONObject.toJSONString(srcList);
        String destJsonStr = JSONObject.toJSONString(destList);

        List<String> tempSrcList = JSONObject.parseObject(srcJsonStr, List.class);
        List<String> tempDestList = JSONObject.parseObject(destJsonStr, List.class);

        // Sorting makes order irrelevant while repeats still count: ["b","a"] matches ["a","b"],
        // but ["a","a","b"] and ["a","b","b"] do not.
        Collections.sort(tempSrcList);
        Collections.sort(tempDestList);

        String[] srcArrs = tempSrcList.toArray(new String[0]);
        String[] destArrs  =tempDestList.toArray(new String[0]);
        return Arrays.toString(srcArrs).equals(Arrays.toString(destArrs));
    }
}
