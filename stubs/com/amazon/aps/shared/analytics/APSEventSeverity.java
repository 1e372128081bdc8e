// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.shared.analytics;

public enum APSEventSeverity {
    FATAL,
    ERROR
}
