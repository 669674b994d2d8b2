/*
 * Supplies the active network only while it is connected or connecting.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DefaultNetworkInfoProvider implements NetworkInfoProvider {
	private final Context context;

	public DefaultNetworkInfoProvider(Context context) {
		this.context = context;
	}

	@Override
	public NetworkInfo getNetworkInfo() {
		ConnectivityManager connectivityManager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
			// A network that is disconnected, absent or unreachable through the service gives
			// null, which callers treat as having no network.
			if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
				return activeNetwork;
			}
		}
		return null;
	}
}
