// Stand-in for the AppsFlyer attribution SDK: accepts set-up and events and drops them; no attribution ever arrives.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void startTracking(Application application, String devKey) {
    }

    public void a(boolean enabled) {
    }

    public void a(String deviceId) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> values) {
    }
}
