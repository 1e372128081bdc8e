// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.ads;

/** Sizes of the ad formats, in dp. */
public final class ApsAdFormatUtils {
    private ApsAdFormatUtils() {
    }

    public static int getWidth(ApsAdFormat format) {
        return format.width;
    }

    public static int getHeight(ApsAdFormat format) {
        return format.height;
    }
}
