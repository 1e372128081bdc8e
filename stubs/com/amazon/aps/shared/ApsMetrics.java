// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.shared;

import android.util.Log;

import org.json.JSONObject;

/** The host's metrics; this stand-in logs them. */
public final class ApsMetrics {
    private ApsMetrics() {
    }

    public static void customEvent(String name, String value, JSONObject extra) {
        Log.i("ApsMetrics", name + " = " + value + (extra == null ? "" : " " + extra));
    }
}
