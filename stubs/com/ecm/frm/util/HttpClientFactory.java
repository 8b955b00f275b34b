/*
 * Stand-in for the outside ECM platform's com.ecm.frm.util.HttpClientFactory, which can't be had
 * here. It gives only what the SDK calls: one HttpClient of the served Apache httpclient 4.5,
 * shared by the whole process.
 */
package com.ecm.frm.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Stand-in: the process's shared HttpClient.
 */
public final class HttpClientFactory {
    /** Connections kept at the most, in all and per route. */
    private static final int MAX_CONNECTIONS = 100;

    /** The shared client. */
    private static final HttpClient CLIENT = HttpClients.custom().setMaxConnTotal(MAX_CONNECTIONS)
            .setMaxConnPerRoute(MAX_CONNECTIONS).build();

    private HttpClientFactory() {
    }

    /**
     * @return the shared HttpClient
     */
    public static HttpClient getHttpClient() {
        return CLIENT;
    }
}
