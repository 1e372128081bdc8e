// Stand-in for the InMobi SDK, an ad service: not the real SDK.
// It starts for an account id of 32 hex digits, and its token encodes the account id and the
// extras in Base64.
package com.inmobi.sdk;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public final class InMobiSdk {
    /** From the fewest messages to the most. */
    public enum LogLevel {
        ERROR,
        DEBUG
    }

    private static final String LOGTAG = "InMobi";
    private static volatile LogLevel logLevel = LogLevel.ERROR;
    /** The account the SDK started for; null until it has started. */
    private static volatile String accountId;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        if (accountId == null || !accountId.matches("[0-9a-fA-F]{32}")) {
            log(LogLevel.ERROR, "Invalid account id: " + accountId);
            listener.onInitializationComplete(new Error("Invalid account id: " + accountId));
            return;
        }
        InMobiSdk.accountId = accountId;
        log(LogLevel.DEBUG, "Started for account " + accountId);
        listener.onInitializationComplete(null);
    }

    public static boolean isSDKInitialized() {
        return accountId != null;
    }

    /** The bid token for these extras, or null before the SDK has started. */
    public static String getToken(Map<String, String> extras, String keywords) {
        if (!isSDKInitialized()) {
            return null;
        }
        String request = accountId + "|" + new TreeMap<>(extras);
        return Base64.encodeToString(request.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getVersion() {
        return "10.9.0";
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    private static void log(LogLevel level, String message) {
        if (level.compareTo(logLevel) <= 0) {
            Log.println(level == LogLevel.DEBUG ? Log.DEBUG : Log.ERROR, LOGTAG, message);
        }
    }
}
