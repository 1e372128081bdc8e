// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.bidder.adapter;

import android.content.Context;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.listeners.ApsAdListener;

public interface ApsBidderAdViewAdapter {
    void loadAdView(Context context, ApsAd apsAd, ApsAdListener apsAdListener);
}
