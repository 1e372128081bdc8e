// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.shared.util;

public final class APSSharedUtil {
    private APSSharedUtil() {
    }

    /** Whether the class of this fully qualified name loads. */
    public static boolean isClassExistInPackage(String className) {
        try {
            Class.forName(className, false, APSSharedUtil.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
