package ru.pelraro.util.connection_class;

import android.net.NetworkInfo;

/**
 * Gives the network the device is connected (or connecting) to, null when there is none.
 */
public interface NetworkInfoProvider {

	NetworkInfo getNetworkInfo();
}
