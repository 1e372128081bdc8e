// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.ads;

/** The host's global settings: whether APS runs in testing mode. */
public final class Aps {
    private static volatile boolean testingMode;

    private Aps() {
    }

    public static boolean isTestingMode() {
        return testingMode;
    }

    /** The host app switches testing mode on or off. */
    public static void setTestMode(boolean enabled) {
        testingMode = enabled;
    }
}
