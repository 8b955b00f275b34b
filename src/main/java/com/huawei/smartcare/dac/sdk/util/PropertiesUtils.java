package com.huawei.smartcare.dac.sdk.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Property Util for refresh when property file is modified.
 *
 */
public final class PropertiesUtils {

    /** Cache propertiesMap. */
    private static Map<String, ConfigProperties> propertiesMap = new HashMap<String, ConfigProperties>();

    /** no default constructor. */
    private PropertiesUtils() {
        // No need to implemented.
    }

    /**
     * To load properties from cache, reload from file if the
     * properties were modified.
     *
     * @param filePath Properties in classpath.
     * @return Properties from cacher.
     */
    public static synchronized Properties getProperties(String filePath) {
        // One ConfigProperties is cached per path. The method is synchronized because the cache is
        // a plain HashMap shared by all callers.
        ConfigProperties properties = propertiesMap.get(filePath);
        if (properties == null) {
            properties = ConfigProperties.getInstance(filePath);
        }

        // The file is re-read only when it is reported modified, so repeated calls are cheap.
        if (properties.isModified()) {
            properties.loadProperties();
        }

        propertiesMap.put(filePath, properties);
        return properties;
    }
}
