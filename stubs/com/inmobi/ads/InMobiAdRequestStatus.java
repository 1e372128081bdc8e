// Stand-in for the InMobi SDK, an ad service: not the real SDK.
package com.inmobi.ads;

import java.nio.charset.StandardCharsets;

/** Why an ad request failed. */
public class InMobiAdRequestStatus {
    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** Null when an ad for this placement loads from this markup, else why it does not. */
    static InMobiAdRequestStatus check(long placementId, byte[] adMarkup) {
        if (placementId <= 0) {
            return new InMobiAdRequestStatus("Invalid placement id: " + placementId);
        }
        if (adMarkup == null || new String(adMarkup, StandardCharsets.UTF_8).trim().isEmpty()) {
            return new InMobiAdRequestStatus("No ad markup");
        }
        return null;
    }
}
