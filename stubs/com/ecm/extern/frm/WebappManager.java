/*
 * Stand-in for the outside ECM platform's com.ecm.extern.frm.WebappManager, its register of web
 * applications, which can't be had here. It gives only what the SDK calls: an application's address
 * is read from the system property "ecm.webapp.<app>" (e.g. -Decm.webapp.dac=http://127.0.0.1:8090).
 */
package com.ecm.extern.frm;

/**
 * Stand-in: web applications registered by system properties.
 */
public final class WebappManager {
    /** Prefix of the system property that holds an application's address. */
    public static final String PROPERTY_PREFIX = "ecm.webapp.";

    /** The one instance. */
    private static final WebappManager INSTANCE = new WebappManager();

    private WebappManager() {
    }

    /**
     * @return the register
     */
    public static WebappManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param app application name
     * @return the application's address, null when it is not registered
     */
    public String getApp(String app) {
        return System.getProperty(PROPERTY_PREFIX + app);
    }

    /**
     * @param app application name
     * @param path path in the application
     * @return the url of that path in the application, null when it is not registered
     */
    public String getUrl(String app, String path) {
        String address = getApp(app);
        return address == null ? null : address + path;
    }
}
