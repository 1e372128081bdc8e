// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.ads.listeners;

import com.amazon.aps.ads.ApsAd;

/** The host's ad lifecycle callbacks. */
public interface ApsAdListener {
    void onAdLoaded(ApsAd apsAd);

    void onAdFailedToLoad(ApsAd apsAd);

    void onAdClicked(ApsAd apsAd);

    void onImpressionFired(ApsAd apsAd);

    void onAdClosed(ApsAd apsAd);

    void onAdOpen(ApsAd apsAd);

    void onAdError(ApsAd apsAd);

    void onVideoCompleted(ApsAd apsAd);
}
