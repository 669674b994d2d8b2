package ru.pelraro.network;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The device's advertising id from Google Play services, sent with requests as "idfa".
 */
public final class AdvertisingIdProvider {

    private AdvertisingIdProvider() {
    }

    /**
     * Null when it can't be read: no Play services, or a call on the main thread.
     */
    public static String getAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info != null ? info.getId() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
