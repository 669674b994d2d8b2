package ru.pelraro.util.connection_class;

import com.facebook.network.connectionclass.ConnectionQuality;

/**
 * Contract for a connection quality source: it starts and stops measuring, reports its current
 * ConnectionQuality, resets its state and notifies listeners of quality changes.
 */
public interface ConnectionClassManager {

	void start();

	void stop();

	void addListener(ConnectionClassChangeListener listener);

	void removeListener(ConnectionClassChangeListener listener);

	ConnectionQuality getQuality();

	void reset();

	interface ConnectionClassChangeListener {
		void onQualityChanged(ConnectionQuality qualityNew);
	}
}
