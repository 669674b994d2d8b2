package ru.pelraro.util.connection_class;

import android.content.Context;
import android.net.NetworkInfo;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the app's quality sources: keeps the last quality and tells the listeners when it
 * changes. A subclass measures and calls setQuality.
 */
public abstract class MailRuConnectionClassManager implements ConnectionClassManager {

	private final Context context;
	private final NetworkInfoProvider networkInfoProvider;
	private final CopyOnWriteArrayList<ConnectionClassChangeListener> listeners = new CopyOnWriteArrayList<>();
	private volatile ConnectionQuality quality = ConnectionQuality.UNKNOWN;

	protected MailRuConnectionClassManager(Context context, NetworkInfoProvider networkInfoProvider) {
		this.context = context;
		this.networkInfoProvider = networkInfoProvider;
	}

	protected Context getContext() {
		return context;
	}

	protected NetworkInfoProvider getNetworkInfoProvider() {
		return networkInfoProvider;
	}

	protected NetworkInfo getNetworkInfo() {
		return networkInfoProvider.getNetworkInfo();
	}

	@Override
	public void addListener(ConnectionClassChangeListener listener) {
		listeners.addIfAbsent(listener);
	}

	@Override
	public void removeListener(ConnectionClassChangeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public ConnectionQuality getQuality() {
		return quality;
	}

	/**
	 * Stores the quality; the listeners hear of it only when it differs from the last one.
	 */
	protected void setQuality(ConnectionQuality qualityNew) {
		if (quality != qualityNew) {
			quality = qualityNew;
			for (ConnectionClassChangeListener listener : listeners) {
				listener.onQualityChanged(qualityNew);
			}
		}
	}

	/**
	 * Forgets the measured quality (UNKNOWN until the next measurement).
	 */
	@Override
	public void reset() {
		setQuality(ConnectionQuality.UNKNOWN);
	}
}
