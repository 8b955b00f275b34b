package com.huawei.smartcare.dac.sdk.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Properties loaded from a file in classpath, which tell whether the file was modified since.
 *
 */
public class ConfigProperties extends Properties {
    /** Serial ID. */
    private static final long serialVersionUID = 4812539416013482147L;

    /** Log specifier. */
    private static final Logger log = LoggerFactory.getLogger(ConfigProperties.class);

    /** Properties file in classpath. */
    private String filePath;

    /** Last modified time of the file when it was loaded. */
    private long lastModified;

    /**
     * Load properties from the file in classpath.
     *
     * @param filePath Properties in classpath.
     * @return Properties loaded.
     */
    public static ConfigProperties getInstance(String filePath) {
        ConfigProperties properties = new ConfigProperties();
        properties.filePath = filePath;
        properties.loadProperties();
        return properties;
    }

    /**
     * To tell whether the file was modified since it was loaded.
     *
     * @return true if modified.
     */
    public boolean isModified() {
        return getLastModified() != lastModified;
    }

    /**
     * (Re)load the properties from the file.
     */
    public synchronized void loadProperties() {
        InputStream in = getClass().getResourceAsStream("/" + filePath);
        if (in == null) {
            return;
        }
        lastModified = getLastModified();
        try {
            clear();
            load(in);
        } catch (IOException e) {
            log.error(Utils.getExceptionInfo(e));
        } finally {
            Utils.close(in, log);
        }
    }

    /**
     * Last modified time of the file, 0 if it is not a file (e.g. in a jar).
     */
    private long getLastModified() {
        URL url = getClass().getResource("/" + filePath);
        if (url == null || !"file".equals(url.getProtocol())) {
            return 0L;
        }
        try {
            return new File(url.toURI()).lastModified();
        } catch (URISyntaxException e) {
            return 0L;
        }
    }
}
