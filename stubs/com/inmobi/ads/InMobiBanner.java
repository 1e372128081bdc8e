// Stand-in for the InMobi SDK, an ad service: not the real SDK.
// It shows the markup it is given in a WebView, and never refreshes.
package com.inmobi.ads;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class InMobiBanner extends RelativeLayout {
    /** How a refreshed banner comes in. */
    public enum AnimationType {
        ANIMATION_OFF
    }

    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    /** Extras go with an ad request; loading from markup makes none. */
    public void setExtras(Map<String, String> extras) {
    }

    /** This banner never refreshes, so no animation is shown. */
    public void setAnimationType(AnimationType animationType) {
    }

    /** This banner never refreshes. */
    public void setEnableAutoRefresh(boolean enabled) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load(byte[] adMarkup) {
        InMobiAdRequestStatus failure = InMobiAdRequestStatus.check(placementId, adMarkup);
        if (failure != null) {
            listener.onAdLoadFailed(this, failure);
            return;
        }
        WebView webView = new WebView(getContext());
        webView.loadDataWithBaseURL(null, new String(adMarkup, StandardCharsets.UTF_8), "text/html", "UTF-8", null);
        removeAllViews();
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listener.onAdLoadSucceeded(this, new AdMetaInfo());
    }

    /** Drops the ad and the listener. */
    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
