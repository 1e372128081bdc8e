// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.ads;

public final class ApsAdUtils {
    private ApsAdUtils() {
    }

    /** True, and logged, when any argument is null. */
    public static boolean checkNullAndLogInvalidArg(Object... args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                ApsLog.e("ApsAdUtils", "Invalid argument: argument " + i + " is null");
                return true;
            }
        }
        return false;
    }
}
