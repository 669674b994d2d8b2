/*
 * Reports whether the active network is connected, through ConnectivityManager's deprecated
 * NetworkInfo. Every other method here forwards to isNetworkAvailable, so all of them give the
 * same answer.
 */
package ru.pelraro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a network connection now.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        // A null context, or a missing connectivity service, reads as offline rather than
        // throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which is treated as offline; isConnected is
        // false while a network is still connecting.
        return info != null && info.isConnected();
    }

    public static boolean hasNetworkAccess(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean hasNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean hasInternet(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean hasInternetConnection(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }
}
