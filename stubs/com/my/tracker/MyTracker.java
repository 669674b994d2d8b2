// Stand-in for the MyTracker analytics SDK: accepts events and drops them (logs them in debug mode).
package com.my.tracker;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public final class MyTracker {
    private static final MyTrackerConfig config = new MyTrackerConfig();
    private static final MyTrackerParams params = new MyTrackerParams();
    private static boolean debugMode;

    private MyTracker() {
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    /**
     * Empty: unlike the real SDK, no tracker starts here, so nothing is ever sent.
     */
    public static void initTracker(String appId, Application application) {
    }

    public static MyTrackerConfig getTrackerConfig() {
        return config;
    }

    public static MyTrackerParams getTrackerParams() {
        return params;
    }

    public static void trackEvent(String name, Map<String, String> eventParams) {
        if (debugMode) {
            Log.d("MyTracker", name + " " + eventParams);
        }
    }
}
