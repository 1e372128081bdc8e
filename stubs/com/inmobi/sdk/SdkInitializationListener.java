// Stand-in for the InMobi SDK, an ad service: not the real SDK.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    /** Gets null when the SDK started, else the error that stopped it. */
    void onInitializationComplete(Error error);
}
