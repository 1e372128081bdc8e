// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.ads;

import android.view.View;

import java.lang.ref.WeakReference;

/** The host's ad view, which shows the view that the winning bidder made. */
public class ApsAdView {
    private WeakReference<View> viewWeakReference = new WeakReference<>(null);

    public void setViewWeakReference(WeakReference<View> viewWeakReference) {
        this.viewWeakReference = viewWeakReference;
    }

    /** The bidder's view, or null when none was set or it is gone. */
    public View getView() {
        return viewWeakReference.get();
    }
}
