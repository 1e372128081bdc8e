// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.ads;

import org.json.JSONObject;

/** An ad that won the bid, built by the host from the bid response. */
public class ApsAd {
    private final ApsAdFormat apsAdFormat;
    private final JSONObject bridgingBidderExtra;
    private final ApsAdView adView = new ApsAdView();

    public ApsAd(ApsAdFormat apsAdFormat, JSONObject bridgingBidderExtra) {
        this.apsAdFormat = apsAdFormat;
        this.bridgingBidderExtra = bridgingBidderExtra;
    }

    /** What the bidder sent along with its bid: placementId and adm. */
    public JSONObject getBridgingBidderExtra() {
        return bridgingBidderExtra;
    }

    public ApsAdFormat getApsAdFormat() {
        return apsAdFormat;
    }

    public ApsAdView getAdView() {
        return adView;
    }
}
