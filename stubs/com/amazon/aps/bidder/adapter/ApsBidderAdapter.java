// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.bidder.adapter;

import android.content.Context;

import com.amazon.aps.bidder.listeners.ApsBidderSDKInitializationListener;

import java.util.Map;

/** The base of every bidder adapter that the host loads; the host sets its param. */
public abstract class ApsBidderAdapter {
    private ApsBidderAdapterParam apsBidderAdapterParam;

    public ApsBidderAdapterParam getApsBidderAdapterParam() {
        return apsBidderAdapterParam;
    }

    public void setApsBidderAdapterParam(ApsBidderAdapterParam apsBidderAdapterParam) {
        this.apsBidderAdapterParam = apsBidderAdapterParam;
    }

    public abstract Map<String, Object> getSignal();

    public abstract void initialize(Context context, ApsBidderSDKInitializationListener listener);

    public abstract String getBidderSDKVersion();

    public abstract String getAdapterSDKVersion();

    public abstract void cleanUp();
}
