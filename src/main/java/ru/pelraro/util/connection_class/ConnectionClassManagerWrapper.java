/*
 * Gives static access to the Facebook connection class library's singleton manager. A non-null
 * cached quality, once set, replaces the library's reading in getQuality, but listeners still
 * receive the library's own state changes.
 */
package ru.pelraro.util.connection_class;

import com.facebook.network.connectionclass.ConnectionQuality;

public class ConnectionClassManagerWrapper {

	private static ConnectionQuality cachedQuality;

	public static ConnectionQuality getQuality() {
		// Setting the cache back to null restores the live reading from the library.
		if (cachedQuality != null) {
			return cachedQuality;
		}

		return com.facebook.network.connectionclass.ConnectionClassManager.getInstance().getCurrentBandwidthQuality();
	}

	public static ConnectionQuality addStateListener(
			com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener listener) {
		// Returns whatever the library's register call returns for this listener.
		return com.facebook.network.connectionclass.ConnectionClassManager.getInstance().register(listener);
	}

	public static void removeStateListener(
			com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener listener) {
		com.facebook.network.connectionclass.ConnectionClassManager.getInstance().remove(listener);
	}

	public static void setCachedQuality(ConnectionQuality cachedQuality) {
		ConnectionClassManagerWrapper.cachedQuality = cachedQuality;
	}
}
