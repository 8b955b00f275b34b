/*
 * Client for a remote data-access service: each public method wraps a request bean, posts it as
 * form data and maps the JSON reply into a typed QueryResponse. Every call goes through
 * getRequestParams, which pairs an action name with the bean serialized as JSON. It then goes
 * through httpPost, which picks a locale and hands the form, the target path and the per-instance
 * timeout to HttpUtil.postData. Metadata calls post to metadataUrl, while dimension, business and
 * SQL calls post to dataUrl. Each reply is read as an object with code, message and result fields,
 * and result is decoded into the type the method returns. Input that fails a method's precondition
 * check never reaches the network and comes back with code E000003.
 */
package com.huawei.smartcare.dac.access;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.huawei.smartcare.dac.bean.BusinessData;
import com.huawei.smartcare.dac.bean.ErrorCode;
import com.huawei.smartcare.dac.bean.MetaQueryRequest;
import com.huawei.smartcare.dac.bean.QueryRequest;
import com.huawei.smartcare.dac.bean.QueryResponse;
import com.huawei.smartcare.dac.bean.metadata.CombResItemAndIndicator;
import com.huawei.smartcare.dac.bean.metadata.Counter;
import com.huawei.smartcare.dac.bean.metadata.Indicator;
import com.huawei.smartcare.dac.bean.metadata.ResourceField;
import com.huawei.smartcare.dac.bean.metadata.ResourceItem;
import com.huawei.smartcare.dac.bean.metadata.ResourceTable;
import com.huawei.smartcare.dac.sdk.QueryFactory;
import com.huawei.smartcare.dac.sdk.util.HttpUtil;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessFactory {
    private static final Logger logger = LoggerFactory.getLogger(AccessFactory.class);

    /**
     * Relative path for dimension and business queries; only the two-path constructor replaces it,
     * and the URL constructors leave it at this default.
     */
    private String dataUrl = "/access/data";

    /**
     * Relative path for every MetaDataService action; like dataUrl, only the two-path constructor
     * replaces it.
     */
    private String metadataUrl = "/access/metadata";

    /**
     * Read on each httpPost call, so a setTimeout call affects only requests sent afterwards, not
     * one already in progress.
     */
    private int timeout = DEFAULT_TIMEOUT;
    
    /**
     * 30 * 60 * 1000 = 1,800,000 milliseconds, that is thirty minutes per request unless
     * setTimeout overrides it.
     */
    public static final int DEFAULT_TIMEOUT = 30*60*1000;
    
    /**
     * Keeps the default paths and timeout and does not call QueryFactory.
     */
    public AccessFactory(){};
    
    /**
     * Hands the URL to the static QueryFactory.setURL; nothing is stored in this instance, so
     * dataUrl and metadataUrl keep their defaults.
     */
    public AccessFactory(String url) {
        QueryFactory.setURL(url);
    }

    /**
     * Like the one-URL constructor but also passes the credentials to QueryFactory.setURL; none of
     * the three values is kept in this object.
     */
    public AccessFactory(String url, String username, String userpass) {
        QueryFactory.setURL(url, username, userpass);
    }


    /**
     * Replaces both relative paths as given, without any check, and does not touch QueryFactory.
     */
    public AccessFactory(String dataUrl, String metadataUrl) {
        this.dataUrl = dataUrl;
        this.metadataUrl = metadataUrl;
    }

    /**
     * Retrieve the most fine-grained indicator items and their corresponding indicators that constitute the indicator combination.
     *
     * @param queryRequest request body
     * @return QueryResponse
     */
    public QueryResponse<CombResItemAndIndicator> getResItemAndIndictor(MetaQueryRequest<List<List<String>>> queryRequest) {
        // Created up front so that every early exit still returns a non-null response object.
        QueryResponse<CombResItemAndIndicator> queryResponse = new QueryResponse<>();

        // CollectionUtils.isEmpty treats null and an empty list alike, so either ends the call
        // here without an HTTP request; the request object itself must be non-null, since its
        // params are read directly.
        if (CollectionUtils.isEmpty(queryRequest.getRequestParams())) {
            logger.error("[AccessFactory-getResItemAndIndictor] queryRequest is null.");
            queryResponse.setCode(ErrorCode.E000003);

            return queryResponse;
        }

        // Sends action MetaDataService.getResItemAndIndictor; the whole request bean, not only the
        // nested lists, is serialized into params.
        String result = httpPost(metadataUrl, getRequestParams("MetaDataService.getResItemAndIndictor", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        // A reply that does not parse into a JSON object leaves code and message unset, which a
        // caller must treat as failure.
        if (jsonObject == null) {
            logger.error("[AccessFactory-getResItemAndIndictor] Response is null.");
            return queryResponse;
        }

        // Code and message are copied before the success check, so a failed reply still hands the
        // server's code and message to the caller.
        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        // The constant is on the left, so a reply without a code field counts as failure instead
        // of throwing.
        if (!E000000.equals(jsonObject.getString("code"))) {
            logger.error("[AccessFactory-getResItemAndIndictor] Request fails" + jsonObject.getString("message"));
            return queryResponse;
        }

        // The result is taken back as JSON text and decoded a second time into the target class.
        String data = jsonObject.getString("result");
        // A single object is expected in result here, not an array.
        CombResItemAndIndicator combResItemAndIndicator = JSONObject.parseObject(data, CombResItemAndIndicator.class);
        queryResponse.setResult(combResItemAndIndicator);

        return queryResponse;
    }

    /**
     * Retrieve the indicators of a group type and RAT.
     *
     * @param queryRequest request body
     * @return QueryResponse
     */
    public QueryResponse<CombResItemAndIndicator> getIndicatorsByGroupTypeAndRat(MetaQueryRequest<List<String>> queryRequest) {
        QueryResponse<CombResItemAndIndicator> queryResponse = new QueryResponse<>();
        // A null or empty list stops here with E000003, and no request is sent.
        if (CollectionUtils.isEmpty(queryRequest.getRequestParams())) {
            logger.error("[AccessFactory-getIndicatorsByGroupTypeAndRat] Group Type or Rat is null.");
            queryResponse.setCode(ErrorCode.E000003);

            return queryResponse;
        }

        // Same request and reply flow as getResItemAndIndictor; only the action name and the log
        // tag differ, and the decoded type is also CombResItemAndIndicator.
        String result = httpPost(metadataUrl, getRequestParams("MetaDataService.getIndicatorsByGroupTypeAndRat", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getIndicatorsByGroupTypeAndRat] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        if (!E000000.equals(jsonObject.getString("code"))) {
            logger.error("[AccessFactory-getIndicatorsByGroupTypeAndRat] Request fails" + jsonObject.getString("message"));
            return queryResponse;
        }

        String data = jsonObject.getString("result");
        CombResItemAndIndicator comAndIndicator = JSONObject.parseObject(data, CombResItemAndIndicator.class);
        queryResponse.setResult(comAndIndicator);

        return queryResponse;
    }

    /**
     * Get resource item data.
     *
     * @param queryRequest request body
     * @return QueryResponse
     */
    public QueryResponse<ResourceItem> getNextResItem(MetaQueryRequest<String> queryRequest) {
        QueryResponse<ResourceItem> queryResponse = new QueryResponse<>();
        // StringUtils.isEmpty rejects both null and "", so an absent ID never reaches the server;
        // a string of spaces still passes.
        if (StringUtils.isEmpty(queryRequest.getRequestParams())) {
            logger.error("[AccessFactory-getNextResItem] ResourceItem ID is null.");
            queryResponse.setCode(ErrorCode.E000003);

            return queryResponse;
        }

        String result = httpPost(metadataUrl, getRequestParams("MetaDataService.getNextResItem", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getNextResItem] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        if (!E000000.equals(jsonObject.getString("code"))) {
            logger.error("[AccessFactory-getNextResItem] Request fails" + jsonObject.getString("message"));
            return queryResponse;
        }

        String data = jsonObject.getString("result");
        // Decoded as one object, unlike the list-returning lookups that use parseArray.
        ResourceItem resourceItem = JSONObject.parseObject(data, ResourceItem.class);
        queryResponse.setResult(resourceItem);

        return queryResponse;
    }

    /**
     * Get resource field data.
     *
     * @param queryRequest request body
     * @return QueryResponse
     */
    public QueryResponse<List<ResourceField>> getNextFieldId(MetaQueryRequest<String> queryRequest) {
        QueryResponse<List<ResourceField>> queryResponse = new QueryResponse<>();
        if (StringUtils.isEmpty(queryRequest.getRequestParams())) {
            logger.error("[AccessFactory-getNextFieldId] field ID is null.");
            queryResponse.setCode(ErrorCode.E000003);

            return queryResponse;
        }

        // The action sent is getNextResField, which differs from this method's name; the action
        // string is what is posted, so renaming the method does not change the call.
        String result = httpPost(metadataUrl, getRequestParams("MetaDataService.getNextResField", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getNextFieldId] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        if (!E000000.equals(jsonObject.getString("code"))) {
            logger.error("[AccessFactory-getNextFieldId] Request fails" + jsonObject.getString("message"));
            return queryResponse;
        }

        String data = jsonObject.getString("result");
        // parseArray expects result to hold a JSON array; each element becomes one ResourceField.
        List<ResourceField> resourceFieldList = JSONObject.parseArray(data, ResourceField.class);
        queryResponse.setResult(resourceFieldList);

        return queryResponse;
    }

    /**
     * Retrieve all resource fields of a resource item.
     *
     * @param queryRequest request body
     * @return QueryResponse
     */
    public QueryResponse<List<ResourceField>> getAllFieldInfo(MetaQueryRequest<Object> queryRequest) {
        QueryResponse<List<ResourceField>> queryResponse = new QueryResponse<>();

        // No precondition check: whatever the request holds, including null params, is serialized
        // and posted.
        String result = httpPost(metadataUrl, getRequestParams("MetaDataService.getAllFieldInfo", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getAllFieldInfo] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        if (!E000000.equals(jsonObject.getString("code"))) {
            logger.error("[AccessFactory-getAllFieldInfo] Request fails" + jsonObject.getString("message"));
            return queryResponse;
        }

        String data = jsonObject.getString("result");
        List<ResourceField> resourceFieldList = JSONObject.parseArray(data, ResourceField.class);
        queryResponse.setResult(resourceFieldList);
        return queryResponse;
    }

    /**
     * Retrieve resource field information based on field IDs.
     *
     * @param queryRequest request body
     * @return QueryResponse
     */
    public QueryResponse<List<ResourceField>> getFieldInfoByFieldIDs(MetaQueryRequest<List<String>> queryRequest) {
        QueryResponse<List<ResourceField>> queryResponse = new QueryResponse<>();

        // No check on the ID list either; an empty or null list is still posted, and the returned
        // code decides the outcome.
        String result = httpPost(metadataUrl, getRequestParams("MetaDataService.getFieldInfoByFieldIDs", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getFieldInfoByFieldIDs] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        if (!E000000.equals(jsonObject.getString("code"))) {
            logger.error("[AccessFactory-getFieldInfoByFieldIDs] Request fails" + jsonObject.getString("message"));
            return queryResponse;
        }

        String data = jsonObject.getString("result");
        List<ResourceField> resourceFieldList = JSONObject.parseArray(data, ResourceField.class);
        queryResponse.setResult(resourceFieldList);
        return queryResponse;
    }

    /**
     * Split indicator combinations.
     *
     * @param queryRequest request body
     * @return QueryResponse
     */
    public QueryResponse<List<List<String>>> getSplitIndictor(MetaQueryRequest<List<List<String>>> queryRequest) {
        QueryResponse<List<List<String>>> queryResponse = new QueryResponse<>();

        // Same null-or-empty check as the other list-based metadata calls, returning E000003
        // without posting.
        if (CollectionUtils.isEmpty(queryRequest.getRequestParams())) {
            logger.error("[AccessFactory-getSplitIndictor] queryRequest is null.");
            queryResponse.setCode(ErrorCode.E000003);

            return queryResponse;
        }

        String result = httpPost(metadataUrl, getRequestParams("MetaDataService.getSplitIndictor", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getSplitIndictor] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        if (!E000000.equals(jsonObject.getString("code"))) {
            logger.error("[AccessFactory-getSplitIndictor] Request fails" + jsonObject.getString("message"));
            return queryResponse;
        }

        String data = jsonObject.getString("result");
        // Decoded as a raw List, so the inner lists are whatever collection type fastjson builds
        // for nested arrays, and their String element type is not checked on assignment.
        List<List<String>> splitIndicatorList = JSONObject.parseObject(data, List.class);
        queryResponse.setResult(splitIndicatorList);
        return queryResponse;
    }

    /**
     * Retrieve indicator object information.
     *
     * @param queryRequest request body
     * @return QueryResponse
     */
    public QueryResponse<List<Indicator>> getIndictorListByIndicatorName(MetaQueryRequest<List<String>> queryRequest) {
        QueryResponse<List<Indicator>> queryResponse = new QueryResponse<>();

        // Posted without a precondition check, like the field and table lookups.
        String result = httpPost(metadataUrl, getRequestParams("MetaDataService.getIndictorListByIndicatorName", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getIndictorListByIndicatorName] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        if (!E000000.equals(jsonObject.getString("code"))) {
            logger.error("[AccessFactory-getIndictorListByIndicatorName] Request fails" + jsonObject.getString("message"));
            return queryResponse;
        }

        String data = jsonObject.getString("result");
        List<Indicator> indicatorList = JSONObject.parseArray(data, Indicator.class);
        queryResponse.setResult(indicatorList);
        return queryResponse;
    }

    /**
     * Retrieve counter list information.
     *
     * @param queryRequest request body
     * @return QueryResponse
     */
    public QueryResponse<List<Counter>> getIndictorCounterList(MetaQueryRequest<String> queryRequest) {
        QueryResponse<List<Counter>> queryResponse = new QueryResponse<>();
        // An empty or null ID returns E000003 before any request.
        if (StringUtils.isEmpty(queryRequest.getRequestParams())) {
            logger.error("[AccessFactory-getIndictorCounterList] ResourceItem ID is null.");
            queryResponse.setCode(ErrorCode.E000003);

            return queryResponse;
        }

        // The action uses the spelling getIndicatorCounterList, not this method's spelling.
        String result = httpPost(metadataUrl, getRequestParams("MetaDataService.getIndicatorCounterList", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getIndictorCounterList] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        if (!E000000.equals(jsonObject.getString("code"))) {
            logger.error("[AccessFactory-getIndictorCounterList] Request fails" + jsonObject.getString("message"));
            return queryResponse;
        }

        String data = jsonObject.getString("result");
        // Each element of the result array becomes one Counter.
        List<Counter> counterList = JSONObject.parseArray(data, Counter.class);
        queryResponse.setResult(counterList);

        return queryResponse;
    }

    /**
     * Retrieves counter indicator list information through indicator code collection.
     *
     * @param queryRequest request body
     * @return QueryResponse｛Indicator：counter indicator list｝
     */
    public QueryResponse<Map<String, List<Counter>>> getIndictorCounterMap(MetaQueryRequest<List<String>> queryRequest) {
        QueryResponse<Map<String, List<Counter>>> queryResponse = new QueryResponse<>();

        // A null or empty indicator code list returns E000003 without posting.
        if (CollectionUtils.isEmpty(queryRequest.getRequestParams())) {
            logger.error("[AccessFactory-getIndictorCounterMap] Indictors is empty.");
            queryResponse.setCode(ErrorCode.E000003);

            return queryResponse;
        }

        String result = httpPost(metadataUrl, getRequestParams("MetaDataService.getIndicatorCounterMap", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);
        if (jsonObject == null) {
            logger.error("[AccessFactory-getIndictorCounterMap] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        if (!E000000.equals(jsonObject.getString("code"))) {
            logger.error("[AccessFactory-getIndictorCounterMap] Request fails" + jsonObject.getString("message"));
            return queryResponse;
        }

        String dataString = jsonObject.getString("result");
        // The anonymous TypeReference keeps the full generic type, so each map value is decoded
        // into Counter objects rather than generic JSON values; a result such as {"I1":[{...}]}
        // yields key I1 mapped to a one-element List<Counter>.
        Map<String, List<Counter>> data = JSON.parseObject(dataString, new TypeReference<Map<String, List<Counter>>>() {
        });

        queryResponse.setResult(data);

        return queryResponse;
    }

    /**
     * Get Dimension Data according to the request body.
     *
     * @param queryRequest request body
     * @return object QueryResponse;
     */
    public QueryResponse<BusinessData> getDimQueryResponse(QueryRequest queryRequest) {
        QueryResponse<BusinessData> queryResponse = new QueryResponse<>();
        // Data-side methods check the request object itself for null, not any of its contents.
        if (queryRequest == null) {
            logger.error("[AccessFactory-getDimQueryResponse] QueryRequest is null.");
            queryResponse.setCode(ErrorCode.E000003);

            return queryResponse;
        }

        // Posted to dataUrl rather than metadataUrl, with action DimensionService.getDimData.
        String result = httpPost(dataUrl, getRequestParams("DimensionService.getDimData", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getDimQueryResponse] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        // Dimension data keeps the success check, so on failure the result stays unset.
        if (!E000000.equals(jsonObject.getString("code"))) {
            logger.error("[AccessFactory-getDimQueryResponse] Request fails" + jsonObject.getString("message"));
            return queryResponse;
        }

        String data = jsonObject.getString("result");
        BusinessData businessData = JSONObject.parseObject(data, BusinessData.class);
        queryResponse.setResult(businessData);
        return queryResponse;
    }

    /**
     * Query data according to QueryRequest.
     *
     * @param queryRequest request body
     * @return object QueryResponse
     */
    public QueryResponse<BusinessData> getBusinessQueryResponse(QueryRequest queryRequest) {
        QueryResponse<BusinessData> queryResponse = new QueryResponse<>();
        if (queryRequest == null) {
            logger.error("[AccessFactory-getBusinessQueryResponse] QueryRequest is null.");
            queryResponse.setCode(ErrorCode.E000003);

            return queryResponse;
        }

        // Posted to dataUrl with action BusinessService.getBusinessData.
        String result = httpPost(dataUrl, getRequestParams("BusinessService.getBusinessData", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getBusinessQueryResponse] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        // Unlike the metadata calls, there is no success check: result is decoded whatever code
        // came back, so callers must read the code to tell success from failure.
        String data = jsonObject.getString("result");
        BusinessData businessData = JSONObject.parseObject(data, BusinessData.class);
        queryResponse.setResult(businessData);
        return queryResponse;
    }

    /**
     * A union-based query method; for example, for data queried from multiple cells - it could be the same table or different day-level tables - it selects the data from each cell and returns the data from each cell.
     *
     * @param queryRequest request body
     * @return QueryResponse
     */
    public QueryResponse<BusinessData> getUnionBusinessQueryResponse(QueryRequest queryRequest) {
        QueryResponse<BusinessData> queryResponse = new QueryResponse<>();
        if (queryRequest == null) {
            logger.error("[AccessFactory-getUnionBusinessQueryResponse] QueryRequest is null.");
            queryResponse.setCode(ErrorCode.E000003);

            return queryResponse;
        }

        // Union variant of the business query; same flow under a different action, and likewise no
        // success check before decoding.
        String result = httpPost(dataUrl, getRequestParams("BusinessService.getUnionBusinessData", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getUnionBusinessQueryResponse] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        String data = jsonObject.getString("result");
        // When result is absent the decoded BusinessData is taken as is and set on the response.
        BusinessData businessData = JSONObject.parseObject(data, BusinessData.class);
        queryResponse.setResult(businessData);
        return queryResponse;
    }

    /**
     * Retrieve the Business Data SQL statement based on the request parameters.
     *
     * @param queryRequest request body
     * @return QueryResponse
     */
    public QueryResponse<String> getBusinessDataSql(QueryRequest queryRequest) {
        QueryResponse<String> queryResponse = new QueryResponse<>();
        if (queryRequest == null) {
            logger.error("[AccessFactory-getBusinessDataSql] QueryRequest is null.");
            queryResponse.setCode(ErrorCode.E000003);

            return queryResponse;
        }

        // The server is asked for SQL text rather than data rows.
        String result = httpPost(dataUrl, getRequestParams("BusinessService.getBusinessDataSql", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getBusinessDataSql] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        // Here the success check is kept, so on failure only code and message are filled.
        if (!E000000.equals(jsonObject.getString("code"))) {
            logger.error("[AccessFactory-getBusinessDataSql] Request fails" + jsonObject.getString("message"));
            return queryResponse;
        }

        // result is stored as plain text with no further decoding.
        String sql = jsonObject.getString("result");
        queryResponse.setResult(sql);
        return queryResponse;
    }

    /**
     * Build the form data for an action, with the request body serialized as JSON.
     * 
     * @param action Action name
     * @param object Request body
     * @return Map
     */
    private Map<String, Object> getRequestParams(String action, Object object) {
        // The form map has exactly two entries. For action BusinessService.getBusinessData and a
        // bean that serializes to {"locale":"en"}, the map holds
        // action=BusinessService.getBusinessData and params={"locale":"en"}.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("action", action);
        // httpPost depends on this key name and on params being the text of a JSON object, because
        // it parses it back to read the locale.
        paramMap.put("params", JSON.toJSONString(object));
        return paramMap;
    }

    /**
     * Query data according to the request body.
     *
     * @param queryRequest request body
     * @return object QueryResponse;
     */
    public QueryResponse<BusinessData> getDetailQueryResponse(QueryRequest queryRequest) {
        QueryResponse<BusinessData> queryResponse = new QueryResponse<>();
        if (queryRequest == null) {
            logger.error("[AccessFactory-getDetailQueryResponse] QueryRequest is null.");
            queryResponse.setCode(ErrorCode.E000003);

            return queryResponse;
        }

        // Detail data is posted to dataUrl and decoded even when the code signals failure.
        String result = httpPost(dataUrl, getRequestParams("BusinessService.getDetailData", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getDetailQueryResponse] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        String data = jsonObject.getString("result");
        BusinessData businessData = JSONObject.parseObject(data, BusinessData.class);
        queryResponse.setResult(businessData);
        return queryResponse;
    }

    /**
     * Query data according to the QueryRequest.
     *
     * @param queryRequest request body
     * @return object QueryResponse;
     */
    public QueryResponse<BusinessData> getBusinessDataBySql(QueryRequest queryRequest) {
        QueryResponse<BusinessData> queryResponse = new QueryResponse<>();
        if (queryRequest == null) {
            logger.error("[AccessFactory-getBusinessDataBySql] QueryRequest is null.");
            queryResponse.setCode(ErrorCode.E000003);

            return queryResponse;
        }

        // Query by SQL, posted to dataUrl; it decodes without a success check, like the other
        // business calls.
        String result = httpPost(dataUrl, getRequestParams("BusinessService.getBusinessDataBySql", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getBusinessQueryResponse] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        String data = jsonObject.getString("result");
        BusinessData businessData = JSONObject.parseObject(data, BusinessData.class);
        queryResponse.setResult(businessData);
        return queryResponse;
    }

    /**
     * Fetches the resource table list from the metadata path; the request is sent without any
     * precondition check, and result is decoded as a JSON array of ResourceTable.
     */
    public QueryResponse<List<ResourceTable>> getResourceTableList(MetaQueryRequest<Object> metaQueryRequest) {
        QueryResponse<List<ResourceTable>> queryResponse = new QueryResponse<>();

        String result = httpPost(metadataUrl, getRequestParams("MetaDataService.getResourceTableList", metaQueryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getResourceTableList] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        if (!E000000.equals(jsonObject.getString("code"))) {
            logger.error("[AccessFactory-getResourceTableList] Request fails" + jsonObject.getString("message"));
            return queryResponse;
        }

        String data = jsonObject.getString("result");
        List<ResourceTable> resourceTableList = JSONObject.parseArray(data, ResourceTable.class);
        queryResponse.setResult(resourceTableList);
        return queryResponse;
    }

    /**
     * Looks up a string-to-string map from the metadata path; a null or empty request string
     * returns E000003 without a request.
     */
    public QueryResponse<Map<String, String>> getDrillIndicatorMap(MetaQueryRequest<String> queryRequest) {
        QueryResponse<Map<String, String>> queryResponse = new QueryResponse<>();

        if (StringUtils.isEmpty(queryRequest.getRequestParams())) {
            logger.error("[AccessFactory-getDrillIndicatorMap] Model Name is null.");
            queryResponse.setCode(ErrorCode.E000003);

            return queryResponse;
        }

        String result = httpPost(metadataUrl, getRequestParams("MetaDataService.getDrillIndicatorMap", queryRequest));
        JSONObject jsonObject = JSONObject.parseObject(result);

        if (jsonObject == null) {
            logger.error("[AccessFactory-getDrillIndicatorMap] Response is null.");
            return queryResponse;
        }

        queryResponse.setCode(jsonObject.getString("code"));
        queryResponse.setMessage(jsonObject.getString("message"));

        if (!E000000.equals(jsonObject.getString("code"))) {
            logger.error("[AccessFactory-getDrillIndicatorMap] Request fails" + jsonObject.getString("message"));
            return queryResponse;
        }

        String data = jsonObject.getString("result");
        // Raw Map decoding: values are whatever fastjson produces for each JSON value, so a
        // non-string value is not converted despite the declared String type.
        Map<String, String> modelDrillMap = JSONObject.parseObject(data, Map.class);
        queryResponse.setResult(modelDrillMap);

        return queryResponse;
    }

    /**
     * Success code compared against each reply's code field; any other value, or none, counts as
     * failure in the methods that check it.
     */
    public static final String E000000 = "E000000";
    
    /**
     * Timeout interval.
     * 
     * @param timeOut timeout in milliseconds
     */
    public void setTimeout(int timeOut) {
        // No range check; the value is passed as is to HttpUtil.postData on every later call from
        // this instance.
        this.timeout = timeOut;
    }
    
    /**
     * Post the form data, using the locale of the request body or the configured default locale.
     *
     * @param url target url
     * @param formData map with "action" and "params" (request body as JSON)
     *
     * @return response text
     */
    protected String httpPost(String url, Map<String, Object> formData) {
        // The bean was serialized in getRequestParams and is parsed again here only to read its
        // top-level locale field.
        String params = (String) (formData.get("params"));
        // getString gives null both when the key is absent and when its value is JSON null, so
        // both cases take the fallback below.
        String locale = JSON.parseObject(params).getString("locale");
        if (null == locale) {
            // The fallback comes from the http.header.Cookie.locale property read through
            // ResourceUtil.
            locale = ResourceUtil.getProperty("http.header.Cookie.locale");
        }
        // The locale, the form map and the instance timeout all go to HttpUtil.postData; the text
        // it returns is what every public method parses into a JSON object.
        return HttpUtil.postData(url, formData, this.timeout, locale);
    }    
}
