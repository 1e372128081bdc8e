/*
 * Forwards InMobi banner events to the APS ad listener, passing the ApsAd given at construction;
 * loadAdView builds one per load. Load success and failure become onAdLoaded and onAdFailedToLoad,
 * click and impression go to their APS counterparts, and dismissal becomes onAdClosed. Each event
 * is logged before it is forwarded.
 */
package com.amazon.aps_inmobi_adapter;

import androidx.annotation.NonNull;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.ApsLog;
import com.amazon.aps.ads.listeners.ApsAdListener;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public class ApsInMobiBannerListener extends BannerAdEventListener {
    final ApsAdListener apsAdListener;
    ApsAd apsAd;
    private static final String LOGTAG = ApsInMobiBannerListener.class.getSimpleName();

    public ApsInMobiBannerListener(ApsAdListener apsAdListener, ApsAd apsAd){
        this.apsAdListener=apsAdListener;
        this.apsAd = apsAd;
    }

    @Override
    public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
        ApsLog.i(LOGTAG, "AdView Loaded");
        apsAdListener.onAdLoaded(apsAd);
    }

    @Override
    public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner,  InMobiAdRequestStatus inMobiAdRequestStatus) {
        // The InMobi status message is only logged; the APS listener receives just the ad.
        ApsLog.i(LOGTAG, "AdView fail to Load: "+inMobiAdRequestStatus.getMessage());
        apsAdListener.onAdFailedToLoad(apsAd);
    }

    @Override
    public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
        ApsLog.i(LOGTAG,"AdView clicked");
        apsAdListener.onAdClicked(apsAd);
    }

    @Override
    public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
        ApsLog.i(LOGTAG,"Impression fired");
        apsAdListener.onImpressionFired(apsAd);
    }

    @Override
    public void onAdDismissed(InMobiBanner inMobiBanner) {
        ApsLog.i(LOGTAG, "AdView Closed");
        apsAdListener.onAdClosed(apsAd);
    }
}
