package com.huawei.smartcare.dac;

import com.huawei.smartcare.dac.sdk.QueryFactory;

import standin.DacStandInServer;

/**
 * The stand-in DAC server of stubs/, started once for the tests on a free port.
 */
public final class StandIn {
    /** Its data file. */
    public static final String DATA = "stubs/dac-data.json";

    private static DacStandInServer server;

    private StandIn() {
    }

    /**
     * Start the shared stand-in if it isn't yet, and point the SDK at it.
     *
     * @return its address
     */
    public static synchronized String connect() throws Exception {
        // Port 0 lets the system choose a free port. The server is made once and shared by every
        // test class.
        if (server == null) {
            server = new DacStandInServer(0, DATA, null, null);
        }
        // Set on every call, because some tests point QueryFactory at another address.
        QueryFactory.setURL(server.getUrl());
        return server.getUrl();
    }
}
