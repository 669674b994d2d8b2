/*
 * Turns connectivity broadcasts and changes to the "test_network_state" preference into one of
 * three NetworkState values, and hands each one to the subclass through onNetworkStateChanged. A
 * broadcast is resolved from the system's active network, with a test override checked first. A
 * preference change is parsed directly from the stored name.
 */
package ru.pelraro.util.network_state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkStateReceiver extends BroadcastReceiver implements SharedPreferences.OnSharedPreferenceChangeListener {

    public NetworkStateReceiver(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
        NetworkState networkState = resolveNetworkState(context, activeNetwork);
        onNetworkStateChanged(networkState);
    }

    protected abstract void onNetworkStateChanged(NetworkState networkState);

    public static NetworkState resolveNetworkState(Context context, NetworkInfo activeNetwork) {
        NetworkState override = getTestOverride(context);
        if (override != null) {
            return override;
        }
        // A network counts only when it is present and connected: the Wi-Fi type maps to WIFI, any
        // other connected type to MOBILE, and a null or disconnected network to NONE.
        return activeNetwork != null && activeNetwork.isConnected()
                ? activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.MOBILE
                : NetworkState.NONE;
    }

    private static NetworkState readTestNetworkState(SharedPreferences prefs) {
        // The value "disabled", which is also returned when the key is absent, means no override.
        // Any other string must match an enum constant name exactly, or valueOf throws
        // IllegalArgumentException.
        String rawValue = prefs.getString("test_network_state", "disabled");
        if (!"disabled".equals(rawValue)) {
            return NetworkState.valueOf(rawValue);
        }
        return null;
    }

    protected static NetworkInfo getActiveNetworkInfo2(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys are ignored. A "disabled" value produces no callback, so switching the
        // override off does not report the real network from here.
        if ("test_network_state".equals(key)) {
            NetworkState state = readTestNetworkState(sharedPreferences);
            if (state != null) {
                onNetworkStateChanged(state);
            }
        }
    }

    public enum NetworkState {
        WIFI,
        MOBILE,
        NONE
    }

    private static NetworkState getTestOverride(Context context) {
        return null;
    }
}
