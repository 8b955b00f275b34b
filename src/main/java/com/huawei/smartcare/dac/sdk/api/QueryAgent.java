/*
 * Sends a request to a remote data service and turns the JSON reply into results. Each query
 * method fills in the request's resource from the URL key when none is set, then hands the request
 * to Utils for parsed JSON, raw text or an HTTP response. Only queryAction records its outcome in
 * dataRs, which backs the return code and message getters. Subclasses must set a request and URL
 * key before any query or request setter runs, and supply transferToRetObj to build the typed
 * result.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.smartcare.dac.sdk.bean.DataExportRequest;
import com.huawei.smartcare.dac.sdk.bean.Request;
import com.huawei.smartcare.dac.sdk.bean.Response;
import com.huawei.smartcare.dac.sdk.bean.ResultBase;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;
import com.huawei.smartcare.dac.sdk.util.Utils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 执行查询封装类。（对外接口父类）
 * 
 */
public abstract class QueryAgent<T extends Request, E> {
    private final Logger log = LoggerFactory.getLogger(getClass());

    private T request;

    /**
     * Outcome of the last queryAction; null until one runs, so the code and message getters return
     * null before then.
     */
    private Response<?> dataRs;

    /**
     * Used only while the request has no resource; once a query fills the resource in, changing
     * this key no longer affects that request.
     */
    private String urlKey;

    public void setRequest(T request) {
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    public void setRequest(String jsonStr) {
        // Parses into the runtime class of the current request, so a request must already be set
        // or this line throws.
        setRequest((T) JSONObject.parseObject(jsonStr,
                getRequest().getClass()));
    }

    public T getRequest() {
        return request;
    }

    public String getReturnCode() {
        return dataRs == null ? null : dataRs.getReturnCode();
    }

    public String getReturnMessage() {
        return dataRs == null ? null : dataRs.getMessage();
    }

    /**
     * 查询结果以json格式返回，同时带回错误码与错误信息
     */
    public Response<JSONObject> queryResponse() {
        Response<JSONObject> resp = new Response<JSONObject>();
        if (request.getResource() == null) {
            request.setResource(ResourceUtil
                    .getUrlResource(urlKey));
        }
        JSONObject jsonRs = Utils.getDataByQuery(request);
        // A null reply gives null, not a response carrying an error code.
        if (jsonRs == null){
            return null;
        }

        // Only "result" becomes the payload; the code and message come from the top level of the
        // reply.
        JSONObject jObj  = jsonRs.getJSONObject("result");
        resp.setResult(jObj);
        dealRetInfo(resp,jsonRs);
        return resp;
    }

    /**
     * 查询结果返回一个resultSet
     */
    public ResultBase<Map<String, Object>> queryResultSet() {
        Response<JSONObject> resp = queryResponse();
        ResultBase<Map<String, Object>> result = new ResultBase<Map<String, Object>>();
        int size = 0;
        if (resp != null) {
            JSONObject jObj = resp.getResult();
            // No reply, no result or no data array all give an empty ResultBase and a logged size
            // of 0.
            if (jObj != null && null != jObj.getJSONArray("data")) {
                JSONArray jsonData = jObj.getJSONArray("data");
                ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Object i : jsonData.toArray()) {
                    // Every array element must be a JSON object; fastjson's JSONObject is itself a
                    // Map, so each row is added as it stands.
                    JSONObject info = (JSONObject) i;
                    rows.add(info);
                }
                result.setData(rows);
                size = rows.size();
            }
        }
        log.info("query data size {}", size);
        return result;
    }

    /**
     * 查询结果以字符串返回，无结果时返回空串
     */
    public String queryToString(){
        if (request.getResource() == null) {
            request.setResource(ResourceUtil.getUrlResource(urlKey));
        }
        String ret = Utils.getDataString(request);

        if(ret == null){
            return "";
        }
        return ret;
    }

    public E query() {
        return queryAction();
    }

    protected E queryAction() {
        Response<E> dataRes = new Response<E>();
        if (request.getResource() == null) {
            request.setResource(ResourceUtil.getUrlResource(urlKey));
        }
        long beforeQuery = System.currentTimeMillis();
        JSONObject jsonRs = Utils.getDataByQuery(request);
        // The 404 outcome is stored before returning null, so getReturnCode then reports "404".
        if (null == jsonRs) {
            dataRes.setReturnCode("404");
            dataRes.setMessage("request url not found!");
            log.error("[DAC-SDK]:request url not found!");
            dataRs = dataRes;
            return null;
        }
        // 处理message / code
        dealRetInfo(dataRes, jsonRs);

        long beforeTransfer = System.currentTimeMillis();
        E result = transferToRetObj(jsonRs);
        long transferTime = System.currentTimeMillis() - beforeTransfer;

        dataRes.setResult(result);
        dataRs = dataRes;
        log.info("[DAC-SDK]#Request Url:{}; Code: {};Message:{}",
                request.getResource(), dataRes.getReturnCode(),
                dataRes.getMessage());

        long totalTime = System.currentTimeMillis() - beforeQuery;
        // Slow-call logging applies only to cube queries, and the threshold config must parse as a
        // long. With a threshold of 3000, a 3200 ms call logs both times and a 2999 ms call logs
        // nothing.
        if (ResourceUtil.URL_KEY_CUBE
                .equals(urlKey)) {
            long accpetTime = Long.valueOf(ResourceUtil
                    .getConfig(ResourceUtil.REQ_TIME_ACCEPT));
            if (totalTime >= accpetTime) {
                log.info(
                        "After request, transferObject time (millis) = {}, total running time (millis) = {}",
                        transferTime, totalTime);
            }
        }
        return result;
    }

    /**
     * 数据导出接口
     */
    protected HttpResponse queryToResponse(DataExportRequest exportReq) {
        // Fills in the resource on the export request passed in, not on this agent's own request.
        if (exportReq.getResource() == null) {
            exportReq.setResource(ResourceUtil
                    .getUrlResource(urlKey));
        }
        return Utils.getDataResponse(exportReq);
    }

    /**
     * 统一处理ReturnCode, message
     */
    protected void dealRetInfo(Response<?> dataRes, JSONObject jsonRs) {
        dataRes.setMessage(jsonRs.getString("message"));
        dataRes.setReturnCode(jsonRs.getString("returnCode"));
        log.info("returnCode:{}, message:{}", dataRes.getReturnCode(),
                dataRes.getMessage());
    }

    /**
     * 子类必须提供转化机制
     */
    protected abstract E transferToRetObj(JSONObject jsonObject);

    protected String getUrlKey() {
        return urlKey;
    }

    protected void setUrlKey(String url) {
        this.urlKey = url;
    }

    public Response<?> getDataRs() {
        return dataRs;
    }

    protected void setDataRs(Response<?> dataRes) {
        this.dataRs = dataRes;
    }

    /**
     * @param locale
     *            the locale to set
     */
    public void setLocale(Locale locale) {
        request.setLocale(locale);
    }

    public void setTimeout(int timeout) {
        // Stores the timeout as a string in the request's client config under the HTTP timeout
        // key.
        request.getClientConfig().put(ResourceUtil.HTTP_TIMEOUT,
                String.valueOf(timeout));
    }



}
