package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The device's advertising id and whether ad tracking is allowed ("1") or limited ("0"), read from
 * Google Play services. When they can't be read (no Play services, or a call on the main thread)
 * the id is empty and the tracking flag null.
 */
public final class AdvertisingInfo {

    private AdvertisingInfo() {
    }

    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info info = getInfo(context);
        return info != null && info.getId() != null ? info.getId() : "";
    }

    public static String isAdsEnabled(Context context) {
        AdvertisingIdClient.Info info = getInfo(context);
        if (info == null) {
            return null;
        }
        return info.isLimitAdTrackingEnabled() ? "0" : "1";
    }

    private static AdvertisingIdClient.Info getInfo(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            return null;
        }
    }
}
