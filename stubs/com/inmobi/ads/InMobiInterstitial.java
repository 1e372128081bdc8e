// Stand-in for the InMobi SDK, an ad service: not the real SDK.
// It is ready once its markup loads, and showing it reports the display and the impression.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Extras go with an ad request; loading from markup makes none. */
    public void setExtras(Map<String, String> extras) {
    }

    public void load(byte[] adMarkup) {
        InMobiAdRequestStatus failure = InMobiAdRequestStatus.check(placementId, adMarkup);
        if (failure != null) {
            listener.onAdLoadFailed(this, failure);
            return;
        }
        ready = true;
        listener.onAdLoadSucceeded(this, new AdMetaInfo());
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        listener.onAdDisplayed(this, new AdMetaInfo());
        listener.onAdImpression(this);
    }
}
