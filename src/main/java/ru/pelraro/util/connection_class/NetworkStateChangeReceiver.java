package ru.pelraro.util.connection_class;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives the connectivity broadcasts and hands the network now active (null when none is) to
 * its listener.
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {

    private final NetworkStateChangeListener listener;

    public NetworkStateChangeReceiver(NetworkStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        listener.onNetworkStateChanged(networkInfo);
    }
}
