// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.shared;

import android.util.Log;

import com.amazon.aps.shared.analytics.APSEventSeverity;
import com.amazon.aps.shared.analytics.APSEventType;

/** The host's analytics events; this stand-in logs them. */
public final class APSAnalytics {
    private static final String LOGTAG = "APSAnalytics";

    private APSAnalytics() {
    }

    public static void logEvent(APSEventSeverity severity, APSEventType type, Exception exception) {
        logEvent(severity, type, String.valueOf(exception), exception);
    }

    public static void logEvent(APSEventSeverity severity, APSEventType type, String message) {
        logEvent(severity, type, message, null);
    }

    public static void logEvent(APSEventSeverity severity, APSEventType type, String message, Exception exception) {
        Log.e(LOGTAG, severity + " " + type + ": " + message, exception);
    }
}
