// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.device.ads;

import org.json.JSONObject;

public final class DtbCommonUtils {
    private DtbCommonUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(JSONObject value) {
        return value == null || value.length() == 0;
    }
}
