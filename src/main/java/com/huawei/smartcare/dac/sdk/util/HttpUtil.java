package com.huawei.smartcare.dac.sdk.util;

import com.ecm.frm.util.HttpClientFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.UnsupportedCharsetException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Http utilities.
 *
 * <p>
 * Wrapper for HttpClient, HttpRequest and HttpResonse.
 * </p>
 *
 */
public class HttpUtil {
    /** Logger instance. */
    private static final Logger log = LoggerFactory.getLogger(HttpUtil.class);
    /** Http connection timeout value. */
    private static final int CONNECT_TIMEOUT_MS = ResourceUtil.getConfigInt(ResourceUtil.HTTP_TIMEOUT);

    /** Threshold for counting slow requests, in ms. */
    private static final int THRESHOLD = ResourceUtil.getConfigInt(ResourceUtil.REQ_TIME_DURATION);
    /** UrlPattern start with /data/cube/. */
    private static String urlPattern = "/data/cube";
    
    /**
     * Build string from InputStream.
     *
     * @param in InputStream read from HttpResponse by HttpClient
     * @return String from InputStream, with string format "UTF-8".
     * @throws IOException Exception for read failed
     */
    public static String readString(InputStream in) throws IOException {
        // The configured size (default 1024) is only the chunk read per call, not a limit on the
        // total body, which grows in the output buffer until end of stream.
        int initSize = ResourceUtil.getConfigInt(ResourceUtil.HTTP_BUFFER_SIZE);
        byte[] data = new byte[initSize];
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Buffer InputStream
        for (int length = in.read(data); length != -1; length = in.read(data)) {
            bout.write(data, 0, length);
        }
        // The whole body is decoded as UTF-8 whatever charset the response declares. The stream is
        // not closed here; the caller closes it.
        return new String(bout.toByteArray(), "UTF-8");
    }

    /**
     * Send request to BM REST server by POST method.
     *
     * @param url BM REST URL
     * @param formData data information in Json.
     * @param locale locale info.
     * @return HttpResponse
     */
    public static HttpResponse postDataForResponse(String url, HttpEntity formData, String locale) {
        // CONNECT_TIMEOUT_MS comes from "http.timeout" (default 60000) and is read once when this
        // class loads. Below it becomes the socket timeout, not the connect timeout.
        return postDataForResponse(url, formData, CONNECT_TIMEOUT_MS, locale);
    }

    /**
     * Send request to BM REST server by POST method.
     *
     * @param url BM REST URL
     * @param formData data information in Json.
     * @param timeout connect out duration.
     * @param locale locale info.
     * @return Http Reponse.
     */
    public static HttpResponse postDataForResponse(String url, HttpEntity formData, int timeout, String locale) {

        // Initialize HttpClient
        HttpClient client = null;
        try {
            // Any failure to reach the getHttpClient method reflectively, including a missing
            // class, falls back to the directly imported factory. The static method ignores the
            // object passed to invoke.
            Class<?> frmCls = Class.forName("com.ecm.comm.HttpClientFactory");
            client = (HttpClient) frmCls.getDeclaredMethod("getHttpClient").invoke(frmCls);
        }
        catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
                | NoSuchMethodException | SecurityException e) {
           // This message is logged for every reflection failure, not only a null client.
           log.info("[HttpClient] Get Process HttpClient Is Null.");
           client = HttpClientFactory.getHttpClient();
        }

        URI reqUrl = null;
        try {
            reqUrl = new URI(ResourceUtil.getDACServer() + url).normalize();
        }
        catch (URISyntaxException e1) {
            log.error(Utils.getExceptionInfo(e1));
            return null;
        }
        HttpPost post = new HttpPost(reqUrl);
        HttpResponse response = null;

        // Set User Name and Password
        String username = ResourceUtil.getConfig(ResourceUtil.LOGIN_NAME);
        String userpass = ResourceUtil.getConfig(ResourceUtil.LOGIN_PASSWD);
        // Credential headers are sent only when both values are non-empty. Their defaults are
        // empty and the config files cannot supply them, so only setProperty turns them on.
        if (StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(userpass)) {
            post.setHeader(ResourceUtil.LOGIN_NAME, username);
            post.setHeader(ResourceUtil.LOGIN_PASSWD, userpass);
        }

        HttpParams httpParams = post.getParams();
        if (httpParams != null) {
            // Integer.valueOf throws NumberFormatException if "http.connection.timeout" is missing
            // or not numeric.
            String conTimeout = ResourceUtil.getConfigItem(ResourceUtil.HTTP_CONNECTION_TIMEOUT);
            httpParams.setParameter("http.connection.timeout", Integer.valueOf(conTimeout));
            httpParams.setParameter("http.socket.timeout", timeout);
            httpParams.setParameter("http.connection.stalecheck", true);

        }

        // locale
        Map<String, String> headerValues = ResourceUtil.getConfigs(ResourceUtil.HTTP_HEADER_PREFIX, false);
        // The prefix has already been stripped, so this overrides the configured "Cookie.locale"
        // default for this request only. A null locale is appended as the text "null".
        headerValues.put("Cookie.locale", locale);

        Map<String, String> headers = new HashMap<String, String>();
        for (Map.Entry<String, String> element : headerValues.entrySet()) {
            String key = element.getKey();
            String value = element.getValue();
            // There are some config items have dot '.', e.g. Cookie.locale
            // Check those keys and combine the values
            int start = key.indexOf(".");
            if (start > 0) {
                String keyHeader = key.substring(0, start);
                StringBuffer bodyHeader = new StringBuffer(key.substring(++start));
                bodyHeader.append("=").append(value).append("; ");
                if (headers.containsKey(keyHeader)) {
                    bodyHeader.insert(0, headers.get(keyHeader));
                }

                // Replace with new key and new value
                key = keyHeader;
                value = bodyHeader.toString();
            }

            // A plain "Cookie" key replaces any combined value already built, but is kept as a
            // prefix if it comes first; the outcome depends on iteration order.
            headers.put(key, value);
        }

        // These are added after the configured headers, so they win over same-named configured
        // ones.
        headers.put(ResourceUtil.X_TIMEOUT, String.valueOf(timeout));
        long starttime = System.currentTimeMillis();
        // The start time in milliseconds doubles as the request id and as the "Query id" in the
        // slow-request log. Two requests started in the same millisecond share it.
        headers.put(ResourceUtil.X_ID, String.valueOf(starttime));
        for (Map.Entry<String, String> element : headers.entrySet()) {
            // setHeader replaces the credential headers too if a configured header has the same
            // name.
            post.setHeader(element.getKey(), element.getValue());
        }
        // set form data
        long timeDuration = System.currentTimeMillis();
        try {
            post.setEntity(formData);
            // HttpClient使用http post方法提交url请求
            response = client.execute(post);
        }
        catch (IOException ex) {
            // Aborting releases the connection. The response stays null, so null is returned.
            post.abort();
            log.error(Utils.getExceptionInfo(ex));
        }
        catch (IllegalStateException ex) {
            post.abort();
            log.error(Utils.getExceptionInfo(ex));
        }
        finally {
            // Runs on success and failure alike. Formatting uses the default locale, so 31234 ms
            // may be shown as "31,234".
            timeDuration = System.currentTimeMillis() - timeDuration;
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);
            // urlPattern is matched against the relative url, not the full URI. THRESHOLD is
            // "request.time.duration", default 30000 ms.
            if (timeDuration > THRESHOLD && url.startsWith(urlPattern)) {
                StringBuilder buffer = new StringBuilder();
                buffer.append("Query id=").append(starttime).append(" executed ")
                    .append(nf.format(timeDuration)).append(" millis");

                // Remaining and Reset are appended whenever Limit is present, even if they are
                // absent (then "null").
                if (response != null && response.containsHeader(ResourceUtil.RATE_LIMIT_LIMIT)) {
                    buffer.append(", ").append(ResourceUtil.RATE_LIMIT_LIMIT).append("=")
                              .append(response.getFirstHeader(ResourceUtil.RATE_LIMIT_LIMIT));
                    buffer.append(", ").append(ResourceUtil.RATE_LIMIT_REMAINING).append("=")
                              .append(response.getFirstHeader(ResourceUtil.RATE_LIMIT_REMAINING));
                    buffer.append(", ").append(ResourceUtil.RATE_LIMIT_RESET).append("=")
                              .append(response.getFirstHeader(ResourceUtil.RATE_LIMIT_RESET));
                }

                log.error(buffer.append(".").toString());
            }
        }

        // The entity of the returned response is not consumed here. The caller must consume it to
        // free the connection.
        return response;
    }

    /**
     * Send request to BM REST server by POST method.
     *
     * @param url BM REST URL
     * @param formData data information in Json.
     * @param locale locale info.
     * @return Json from server to user.
     */
    public static String postData(String url, Map<String, Object> formData, String locale) {
        return postData(url, formData, CONNECT_TIMEOUT_MS, locale);
    }

    /**
     * Send request to BM REST server by POST method.
     *
     * @param url BM REST URL
     * @param formData data information in Map.
     * @param timeout connect out duration.
     * @return Json from server to user.
     */
    public static String postData(String url, Map<String, Object> formData, int timeout, String locale) {
        // set form data
        UrlEncodedFormEntity mapForm = null;
        try {
            List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
            for (Map.Entry<String, Object> en : formData.entrySet()) {
                // toString() is called on every value, so a null value throws
                // NullPointerException, as does a null map.
                paramsList.add(new BasicNameValuePair(en.getKey(), en.getValue().toString()));
            }

            mapForm = new UrlEncodedFormEntity(paramsList, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            log.error(Utils.getExceptionInfo(ex));
        }

        // mapForm is null only after an encoding failure, and the HttpEntity overload then returns
        // null without sending.
        return postData(url, mapForm, timeout, locale);
    }

    /**
     * Builds a UTF-8 JSON entity. Returns null if the charset is rejected, and callers then get
     * null without a request being sent.
     */
    public static HttpEntity createEntity(String formStr) {
        StringEntity strForm = null;
        try {
            strForm = new StringEntity(formStr, "UTF-8");
            strForm.setContentType("application/json");
        }
        catch (UnsupportedCharsetException ex) {
            log.error(Utils.getExceptionInfo(ex));
        }
        return strForm;
    }

    /**
     * Send request to BM REST server by POST method.
     *
     * @param url BM REST URL
     * @param formData data information in Json.
     * @param locale locale info.
     * @return Json from server to user.
     */
    public static String postData(String url, String formData, String locale) {
        return postData(url, createEntity(formData), CONNECT_TIMEOUT_MS, locale);
    }

    /**
     * Send request to BM REST server by POST method.
     *
     * @param url BM REST URL
     * @param formData data information in Json.
     * @param timeout connect out duration.
     * @return Json from server to user.
     */
    public static String postData(String url, String formData, int timeout, String locale) {
        return postData(url, createEntity(formData), timeout, locale);
    }

    /**
     * Send request to BM REST server by POST method.
     *
     * @param url BM REST URL
     * @param formData data information.
     * @param timeout connect out duration.
     * @return Json from server to user.
     */
    public static String postData(String url, HttpEntity formData, int timeout, String locale) {
        // A null entity means the body could not be built, so nothing is sent.
        if (null == formData) {
            return null;
        }

        String retInfo = null;
        HttpResponse response = null;
        InputStream inputStream = null;

        // HttpClient使用http Post方法提交url请求
        try {            
            response = postDataForResponse(url, formData, timeout, locale);

            // null covers both a bad URI and a transport failure; both are already logged.
            if (null == response) {
                return null;
            }

            // 返回结果
            int statusCode = response.getStatusLine().getStatusCode();
            log.info("statusCode: {}", statusCode);
            // Only 200 responses are read. Any other status returns null, and the body is still
            // drained in finally.
            if (statusCode == HttpStatus.SC_OK) {
                inputStream = gzipConvert(response);
                retInfo = HttpUtil.readString(inputStream);
            }
        }
        catch (IOException ex) {
            log.error(Utils.getExceptionInfo(ex));
        }
        catch (IllegalStateException ex) {
            log.error(Utils.getExceptionInfo(ex));
        }
        finally {
            // The stream is closed first, then the entity is consumed so the connection can be
            // reused.
            Utils.close(inputStream, log);
            if (null != response) {
                try {
                    // Entity is going to be closed
                    EntityUtils.consume(response.getEntity());
                } catch (IOException ex) {
                    log.error(Utils.getExceptionInfo(ex));
                }
            }
        }
        return retInfo;
    }

    /**
     * Get data from server with stream type, not string.
     *
     * @param url url of dac REST service
     * @param formData data information in Json.
     * @param locale locale info.
     * @return stream data for exporting data
     */
    public static InputStream getStreamData(String url, String formData, String locale) {
        return getStreamData(url, formData, CONNECT_TIMEOUT_MS, locale);
    }

    /**
     * Get Cube Data by request with formData.
     *
     * @param url BM REST URL
     * @param formData data information in Json.
     * @param timeout connect out duration.
     * @return stream data from server, null if the request failed.
     */
    public static InputStream getStreamData(String url, String formData, int timeout, String locale) {
        InputStream is = null;
        HttpResponse response = null;
        try {
            response = postDataForResponse(url, createEntity(formData), timeout, locale);
            if (null == response) {
                return null;
            }

            // 返回结果            
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                // The caller receives nothing it could close, so the body is drained here.
                EntityUtils.consumeQuietly(response.getEntity());
                return null;
            }

            is = gzipConvert(response);
        }
        catch (IOException ex) {
            log.error(Utils.getExceptionInfo(ex));
            // An IOException can only come from gzipConvert, after response was checked, so
            // response is non-null here.
            EntityUtils.consumeQuietly(response.getEntity());
        }
        // response close in invoking place.

        return is;
    }

    /**
     * Build gzip inputstream.
     *
     * @param response Http reponse.
     *
     * @return raw data inputstream.
     *
     * @throws IllegalStateException
     * @throws IOException
     */
    private static InputStream gzipConvert(HttpResponse response) throws IllegalStateException, IOException {
        // Content-Encoding is matched case-insensitively as a substring. GZIPInputStream reads the
        // gzip header in its constructor, so a body that is not gzip fails here with IOException.
        InputStream content = response.getEntity().getContent();
        Header header = response.getFirstHeader("Content-Encoding");
        if ((header != null) && (header.getValue().toLowerCase().indexOf("gzip") > -1)) {
            return new GZIPInputStream(content);
        }
        else {
            return content;
        }        
    }
    
}
