// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.bidder.listeners;

import com.amazon.aps.bidder.status.ApsBidderSDKInitializationStatus;

public interface ApsBidderSDKInitializationListener {
    void OnInitializationComplete(ApsBidderSDKInitializationStatus status, String message);
}
