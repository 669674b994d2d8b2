/*
 * Receives AppsFlyer conversion and attribution callbacks. Only install conversion data is kept,
 * by handing it to AppsFlyerParams for storage; the other callbacks just log what they get.
 */
package ru.pelraro.util.analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Arrays;
import java.util.Map;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AppsFlyerListener")
public class AppsFlyerListener implements AppsFlyerConversionListener {

    private final static Log log = Log.getLog(AppsFlyerListener.class);

    private final Context context;

    public AppsFlyerListener(Context context) {
        this.context = context;
    }

    /**
     * Logs every received pair, then stores the parameters in preferences and in a file.
     */
    @Override
    public void onInstallConversionDataLoaded(Map<String, String> params) {
        log.d(String.format("onInstallConversionDataLoaded  : %s", Arrays.toString(params.entrySet().toArray())));
        AppsFlyerParams.storeParams(context, params);
    }

    /**
     * Logs the given error string with a prefix and stores nothing.
     */
    @Override
    public void a(String error) {
        log.d("error getting conversion data: " + error);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
        log.d(String.format("onAppOpenAttribution  : %s", Arrays.toString(map.entrySet().toArray())));
    }

    @Override
    public void onAttributionFailure(String error) {
        log.d(String.format("onAttributionFailure : %s", error));
    }

}
