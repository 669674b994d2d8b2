// Stand-in for the Flurry analytics SDK: accepts sessions and events and drops them.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setUserId(String userId) {
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }
}
