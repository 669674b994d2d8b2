package ru.pelraro.util.connection_class;

import android.net.NetworkInfo;

/**
 * Told of each change of the device's connection: the network now active, or null when none is.
 */
public interface NetworkStateChangeListener {

    void onNetworkStateChanged(NetworkInfo networkInfo);
}
