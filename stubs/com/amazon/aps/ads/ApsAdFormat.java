// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.ads;

/** Ad formats with their standard sizes in dp. */
public enum ApsAdFormat {
    BANNER(320, 50),
    INTERSTITIAL(320, 480),
    REWARDED(320, 480);

    final int width;
    final int height;

    ApsAdFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
