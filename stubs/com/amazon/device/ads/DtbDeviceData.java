// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.device.ads;

import android.content.res.Resources;

import org.json.JSONException;
import org.json.JSONObject;

/** What the host tells bidders of the device. */
public final class DtbDeviceData {
    private static final DtbDeviceData INSTANCE = new DtbDeviceData();

    private DtbDeviceData() {
    }

    public static DtbDeviceData getDeviceDataInstance() {
        return INSTANCE;
    }

    /** The device's params, read anew on each call; scalingFactor is the display density as text. */
    public JSONObject getParamsJson() {
        try {
            return new JSONObject().put("scalingFactor",
                    String.valueOf(Resources.getSystem().getDisplayMetrics().density));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
