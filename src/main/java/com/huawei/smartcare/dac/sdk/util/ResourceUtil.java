package com.huawei.smartcare.dac.sdk.util;

import com.ecm.extern.frm.WebappManager;
import com.huawei.smartcare.dac.support.Version;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.jar.Manifest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resource util.
 *
 * <p>
 * Loader for user predefined configuration file and code configuration.
 * </p>
 *
 */
public class ResourceUtil {
    /** List request url suffix. */
    public static final String REQUEST_URL_LIST   = "/list";
    
    /** Level request url suffix. */
    public static final String REQUEST_URL_LEVEL  = "/levels";
    
    //////////////////////////////////////////////////////////////////////////////
    // Response keys start.
    /** Response message key. */
    public static final String RESPONSE_KEY_MESSAGE  = "message";
    
    /** Response result - retcode key. */
    public static final String RESPONSE_KEY_RETCODE  = "returnCode";
    
    /** Response result key. */
    public static final String RESPONSE_KEY_RESULT  = "result";
    
    /** Response result - data key. */
    public static final String RESPONSE_KEY_DATA  = "data";
    // Response keys end.
    //////////////////////////////////////////////////////////////////////////////
    
    
    //////////////////////////////////////////////////////////////////////////////
    // BMREST Resource key start.
    /** Dimension URL key. */
    public static final String URL_KEY_DIMENSION  = "Dimension";
    
    /** Level URL key. */
    public static final String URL_KEY_LEVEL      = "Level";
    
    /** Model URL key. */
    public static final String URL_KEY_MODEL      = "Model";
    
    /** Counter URL key. */
    public static final String URL_KEY_COUNTER    = "Counter";
    
    /** Dimension Table URL key. */
    public static final String URL_KEY_DIMTABLE   = "DimTable";
    
    /** Cube Data URL key. */
    public static final String URL_KEY_INVOKE     = "invoke";
    
    /** Raw Data URL key. */
    public static final String URL_RAW_DETAIL     = "RawDetail";
    
    /** Cube invoke service URL key. */
    public static final String URL_KEY_CUBE       = "Cube";
    
    /** ModelLevel url key. */
    public static final String URL_KEY_MODEL_LEVEL = "ModelLevel";
    
    /** CubesList url key. */
    public static final String URL_KEY_CUBES_LIST = "CubesList";
    
    /** Data export url key. */
    public static final String URL_KEY_EXPORT   = "DataExport";
    
    /** Enums url key. */
    public static final String URL_KEY_ENUMS = "Enums";

    /** cube drill. */
    public static final String URL_KEY_CUBE_DRILL   = "cubeDrill";
    
    /** cube multi dimension tables query. */
    public static final String URL_KEY_CUBE_MULTI   = "cubeMulti";
    
    /** split model url key. */
    public static final String URL_KEY_MODEL_SPLIT  = "ModelSplit";
    
    /** TimeType url key. */
    public static final String URL_KEY_TIMETYPE = "TimeType";
    
    /** Columns url key. */
    public static final String URL_KEY_CUBES_COLUMNS = "Columns";
    
    /** Attribue url key. */
    public static final String URL_KEY_ATTRIBUE = "Attribue";
    // BMREST Resource key end.
    //////////////////////////////////////////////////////////////////////////////

    
    /** Customized exception key. */
    public static final String THROWS_EXCEPTION = "throws.exception";

    // application configuration key
    /** Login user name key. */
    public static final String LOGIN_NAME = "username";
    
    /** Login password key. */
    public static final String LOGIN_PASSWD = "userpass";
    
    /** API VERSION key. */
    public static final String API_VERSION_KEY = "X-dac-version";
    
    /** customize Header keys prefix. */
    public static final String HTTP_HEADER_PREFIX = "http.header.";
    
    ////////////////////////////////////////////////////////////////////////////////
    // HTTP configration item Start.
    /** Http maximum routine number key. */
    public static final String HTTP_MAX_ROUTE = "http.max_route";
    
    /** Http maximum connection key. */
    public static final String HTTP_MAX_CONNECT = "http.max_connect";
    
    /** Http connect timeout. */
    public static final String HTTP_TIMEOUT = "http.timeout";
    
    /** Http Connection timeout. */
    public static final String HTTP_CONNECTION_TIMEOUT = "http.connection.timeout";
    
    /** Http port value key. */
    public static final String HTTP_HTTP_PORT = "http.http_port";
    
    /** Https port value key. */
    public static final String HTTP_HTTPS_PORT = "http.https_port";
    
    /** Http inputStream buffer size. */
    public static final String HTTP_BUFFER_SIZE = "http.buffer_size";
    // HTTP configration item start end.
    ////////////////////////////////////////////////////////////////////////////////

    /** Default Hash code. */
    public static final String DEFAULT_HASHCODE = "hashcode.def";
    
    /** Default limit of records. */
    public static final String DEFAULT_LIMIT = "limit.default";

    /////////////////////////////////////////////////////////////////////////////////
    // Http Header keys start.
    /** X-Timeout value. */
    public static final String X_TIMEOUT = "X-Timeout";
    
    /** X-UUID value. */
    public static final String X_ID = "X-UUID";

    /** X-BuildTime value. */
    public static final String X_BUILD_TIME = "X-BuildTime";
    
    // Http Header keys end.
    ////////////////////////////////////////////////////////////////////////////////
    
    /** Debug mode key. */
    public static final String LOG_DEBUG = "log.debug";

    /** Slow request duration value. */
    public static final String REQ_TIME_DURATION = "request.time.duration";
    
    /** Slow request accepted value. */
    public static final String REQ_TIME_ACCEPT = "request.time.accept";

    /** Rate Limit message key - LIMIT. */
    public static final String RATE_LIMIT_LIMIT = "X-RateLimit-Limit";

    /** Rate Limit message key - REMAINING. */
    public static final String RATE_LIMIT_REMAINING = "X-RateLimit-Remaining";

    /** Rate Limit message key - RESET. */
    public static final String RATE_LIMIT_RESET = "X-RateLimit-Reset";

    /** REST url table. */
    private static final Map<String, String> REST_URL_TABLE = new HashMap<String, String>();
    /** user config items. */
    private static final Map<String, String> USER_CONFIG_ITEM = new HashMap<String, String>();
    /** Log specifier. */
    private static final Logger log = LoggerFactory.getLogger(ResourceUtil.class);
    /** User customized resource file. */
    private static final String USER_RESOURCE = "dac_sdk.properties";
    /** Library system resource file, default values. */
    private static final String DEFAULT_RESOURCE = "dac_default.properties";

    // init resource url string.
    static {
        // Relative paths are appended to dac.server by HttpUtil. Only paths under "/data/cube" are
        // considered for slow-request logging.
        REST_URL_TABLE.put(URL_KEY_DIMENSION, "/meta/dimensions");
        REST_URL_TABLE.put(URL_KEY_LEVEL, "/meta/levels");
        REST_URL_TABLE.put(URL_KEY_COUNTER, "/meta/counters");
        REST_URL_TABLE.put(URL_KEY_MODEL, "/meta/models");
        REST_URL_TABLE.put(URL_KEY_DIMTABLE, "/data/levels/levelno");
        REST_URL_TABLE.put(URL_KEY_CUBE, "/data/cube/list");
        
        REST_URL_TABLE.put(URL_KEY_MODEL_LEVEL, "/meta/models/levels");
        REST_URL_TABLE.put(URL_KEY_INVOKE, "/data/cube/invoke");
        REST_URL_TABLE.put(URL_RAW_DETAIL, "/data/cube/rawdetail");
        REST_URL_TABLE.put(URL_KEY_EXPORT, "/data/cube/export");
        REST_URL_TABLE.put(URL_KEY_ENUMS, "/data/enums/list");
        REST_URL_TABLE.put(URL_KEY_MODEL_SPLIT, "/meta/models/split");
        
        REST_URL_TABLE.put(URL_KEY_CUBES_LIST, "/meta/cubes");
        REST_URL_TABLE.put(URL_KEY_TIMETYPE, "/meta/timetypes");
        REST_URL_TABLE.put(URL_KEY_CUBES_COLUMNS, "/meta/columns");
        REST_URL_TABLE.put(URL_KEY_ATTRIBUE, "/meta/attribute");
        
        // Cube, cubeDrill and cubeMulti all resolve to the same endpoint; only the key differs.
        REST_URL_TABLE.put(URL_KEY_CUBE_DRILL, "/data/cube/list");
        REST_URL_TABLE.put(URL_KEY_CUBE_MULTI, "/data/cube/list");
    }

    // init HTTP configuration item string.
    static {
        // In-code defaults. The third static block runs after this one in textual order, so file
        // values override these. Moving it above would let these defaults win.
        USER_CONFIG_ITEM.put(HTTP_MAX_ROUTE, "100");
        USER_CONFIG_ITEM.put(HTTP_MAX_CONNECT, "100");
        // Used as the socket timeout; "http.connection.timeout" (5000) is the connect timeout.
        USER_CONFIG_ITEM.put(HTTP_TIMEOUT, "60000");
        USER_CONFIG_ITEM.put(HTTP_CONNECTION_TIMEOUT, "5000");
        USER_CONFIG_ITEM.put(HTTP_HTTP_PORT, "80");
        USER_CONFIG_ITEM.put(HTTP_HTTPS_PORT, "8443");
        USER_CONFIG_ITEM.put(HTTP_BUFFER_SIZE, "1024");
        USER_CONFIG_ITEM.put(DEFAULT_HASHCODE, "31");
        
        USER_CONFIG_ITEM.put(DEFAULT_LIMIT, "100");

        // application configuration items start
        USER_CONFIG_ITEM.put(THROWS_EXCEPTION, "true");
        // Entries under "http.header." become request headers with the prefix removed. A further
        // dot makes a cookie pair, e.g. "Cookie.locale" → "locale=en_US; " in the Cookie header.
        // gzip here is matched by HttpUtil.gzipConvert.
        USER_CONFIG_ITEM.put(HTTP_HEADER_PREFIX + "Accept-Encoding", "gzip, deflate");
        USER_CONFIG_ITEM.put(HTTP_HEADER_PREFIX + "Autologin", "4");
        USER_CONFIG_ITEM.put(HTTP_HEADER_PREFIX + "Cookie.locale", "en_US");
        USER_CONFIG_ITEM.put(HTTP_HEADER_PREFIX + API_VERSION_KEY, Version.VERSION_MAJOR.getText());
        // Runs during class initialisation. The value is empty outside a jar and null if the
        // manifest has no Built-Time attribute.
        USER_CONFIG_ITEM.put(HTTP_HEADER_PREFIX + X_BUILD_TIME, getBuildTime());
        
        // Kept empty so no credential headers are sent; loadConfigFromFile skips these keys,
        // leaving setProperty as the only way to set them.
        USER_CONFIG_ITEM.put(LOGIN_NAME, "");
        USER_CONFIG_ITEM.put(LOGIN_PASSWD, "");
        // Empty makes getDACServer fall back to WebappManager on every call.
        USER_CONFIG_ITEM.put("dac.server", "");
        
        USER_CONFIG_ITEM.put(LOG_DEBUG, "false");
        USER_CONFIG_ITEM.put(REQ_TIME_DURATION, "30000");
        USER_CONFIG_ITEM.put(REQ_TIME_ACCEPT, "20000");
    }

    // Load the configuration items from config file.
    static {
        // The default file is loaded before the user file, so the user file overrides it, and both
        // override the in-code values.
        loadConfigFromFile(DEFAULT_RESOURCE);
        
        loadConfigFromFile(USER_RESOURCE);
    }

    /**
     * Load other configuration items from file, specified by filename.
     *
     * @param fileName configuration file name.
     */
    private static void loadConfigFromFile(String fileName) {
        // Looked up from the classpath root. A missing file is skipped silently and the earlier
        // values stay.
        URL fileURL = ConfigProperties.class.getResource("/" + fileName);
        if (fileURL != null) {
            Set<Map.Entry<Object, Object>> allInfo = PropertiesUtils.getProperties(fileName).entrySet();

            for (Map.Entry<Object, Object> vals : allInfo) {
                Object key = vals.getKey();

                // User name and password are not taken from configuration files
                if ((LOGIN_NAME.equals(key)) || (LOGIN_PASSWD.equals(key))) {
                    continue;
                }

                // Assumes String keys and values, as Properties loaded from a file have.
                USER_CONFIG_ITEM.put((String) vals.getKey(), (String) vals.getValue());
            }
        }
    }

    /**
     * Get user configuration from USER_CONFIG_ITEM by key.
     *
     * @param name configuration key.
     * @return configuration string, null if not existed.
     */
    public static String getProperty(String name) {
        // A key stored with a null value also yields null.
        if (USER_CONFIG_ITEM.containsKey(name)) {
            return USER_CONFIG_ITEM.get(name);
        }
        return null;
    }

    /**
     * Set customized application configuration.
     * <p>
     *
     * @param name configuration key.
     * @param value configuration value.
     */
    public static void setProperty(String name, String value) {
        // Values that HttpUtil copies into static finals ("http.timeout", "request.time.duration")
        // are not affected once HttpUtil has loaded. Values read per request are.
        USER_CONFIG_ITEM.put(name, value);
    }

    /**
     * Get string value of User configration item.
     *
     * @param key - User configuration item.
     * @return - String configuration value.
     */
    public static String getConfigItem(String key) {
        return getProperty(key);
    }

    /**
     * Get integer configuration item.
     *
     * @param key - User configuratrion item
     * @return - Integer value from string value.
     */
    public static int getConfigInt(String key) {
        // A missing or non-numeric value throws NumberFormatException. Inside HttpUtil's static
        // initialisers this makes HttpUtil fail to load.
        String val = getConfigItem(key);
        // if not int, throw type convertion exception
        return Integer.parseInt(val);
    }

    /**
     * Get boolean value of User configuration item.
     *
     * @param key - User configuration item.
     * @return - Boolean value of the configuration item.
     */
    public static boolean getConfigBool(String key) {
        String val = getConfigItem(key);
        // Only "true", ignoring case, gives true; a missing key gives false.
        return Boolean.parseBoolean(val);
    }

    /**
     * Get customer configuration item.
     *
     * @param key - User configuration item.
     * @return - String value of the configuration item.
     */
    public static String getConfig(String key) {
        return getConfigItem(key);
    }

    /**
     * To set DC or DAC2 REST server if user need.
     * <p>
     *
     * @param val - DC or DAC2 REST server address.
     */
    public static void setDACServer(String val) {
        // Setting an empty string restores the WebappManager fallback.
        USER_CONFIG_ITEM.put("dac.server", val);
    }

    /**
     * Get user DC or DAC2 servers.
     *
     * @return - DC or DAC2 server string addresses.
     */
    public static String getDACServer() {
        String server = getConfigItem("dac.server");
        // Null and empty are both treated as unset. The fallback is not cached, so it is queried
        // on each request.
        if (server == null || server.length() < 1) {
            server = WebappManager.getInstance().getUrl("dac", "");
            log.info("WebappManager getUrl: {}", server);
            log.info("WebappManager getApp: {}", WebappManager.getInstance().getApp("dac"));
        }
        
        return server;        
    }

    /**
     * Get REST url resource.
     *
     * @param key URL key
     *
     * @return Url resource
     */
    public static String getUrlResource(String key) {
        // Returns null for an unknown key.
        return REST_URL_TABLE.get(key);
    }

    /**
     * Whether to throw exception to customer when exception accurs.
     *
     * @param str Whether to throw exception to customer,set the value to "true", otherwise "false".
     */
    public static void setThrowsException(String str) {
        USER_CONFIG_ITEM.put(THROWS_EXCEPTION, str);
    }

    /**
     * Get customer configuration, specified by prefix only.
     *
     * @param keyPrefix User configuration keys prefix
     * @param isKeepProfix Whether to keep the key prefix in return value. true - keep, false - delete
     * @return Map of String,String for user configurations
     */
    public static Map<String, String> getConfigs(String keyPrefix, boolean isKeepProfix) {
        // Returns a new map, so callers may add entries without touching the configuration. With
        // the prefix dropped, "http.header.Autologin" becomes "Autologin".
        Map<String, String> infos = new HashMap<String, String>();

        Set<String> allKey = USER_CONFIG_ITEM.keySet();
        for (String key : allKey) {
            if (key.startsWith(keyPrefix)) {
                infos.put((isKeepProfix) ? key : key.substring(keyPrefix.length()), USER_CONFIG_ITEM.get(key));
            }
        }

        return infos;
    }

    /**
     * Just set locale info to logger, not used actually.
     *
     * @param locale en_UK, en_US, etc.
     */
    public static void setLocale(String locale) {
        log.debug("set locale: {}", locale);
    }

    /**
     * Set appId with system class loader address.
     */
    public static void setAppId() {
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        String classLoaderAddr = cl.toString();
        StringBuffer appId = new StringBuffer();
        // Keeps the text after the first "@" of the loader's toString(). Without an "@", indexOf
        // gives -1 and the whole string is kept. The value is sent as the APP_ID header on later
        // requests.
        appId.append(classLoaderAddr.substring(classLoaderAddr.indexOf("@") + 1));
        log.debug("appId: {}", appId);
        // here may happened overwrites to the same key, not matter
        USER_CONFIG_ITEM.put(ResourceUtil.HTTP_HEADER_PREFIX + "APP_ID", appId.toString());
    }
    
    /**
     * To tell debug mode or not in REST server.
     * <p>
     * If in debug mode, logs info in REST server to help locating runtime issues.
     * </p>
     * 
     * @return True / false, the value of config item "log.debug".
     */
    public static boolean isDebug() {
        return getConfigBool(LOG_DEBUG);
    }
    
    /** Main purpose is to extract Built-Time from MANIFEST.MF, and put it to user header.
     * 
     * @return Built-Time, empty if not running from a jar
     */
    public static String getBuildTime() {
        String buildTime = "";

        try {
            Class<?> clazz = ResourceUtil.class;
            String className = clazz.getSimpleName() + ".class";
            // The class URL from a jar starts with "jar:", e.g.
            // "jar:file:/x/sdk.jar!/com/huawei/.../ResourceUtil.class". lastIndexOf cuts at the
            // package root even if the jar path itself contains "/com/", giving
            // "jar:file:/x/sdk.jar!/META-INF/MANIFEST.MF".
            String classPath = clazz.getResource(className).toString();
            if (classPath.startsWith("jar")) {
                String manifestPath = classPath.substring(0, classPath.lastIndexOf("/com/")) + "/META-INF/MANIFEST.MF";
                try (InputStream in = new URL(manifestPath).openStream()) {
                    Manifest m = new Manifest(in);
                    buildTime = m.getMainAttributes().getValue("Built-Time");
                }
            }
            
        } catch (IOException e) {
            // Read failures are logged only at debug level and leave the build time empty.
            log.debug(Utils.getExceptionInfo(e));
        }

        return buildTime;
    }

}
