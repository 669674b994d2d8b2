/*
 * Merges several connection quality sources into one quality, which it publishes through the
 * inherited setQuality. The sources are a Facebook-library manager, an HTTP sampling manager, a
 * test preference manager and a hardware manager wrapped in a time-based cache. Each source's
 * listener calls updateQuality, which snapshots every source under this object's lock and
 * reapplies the precedence rules in computeQuality. Listeners on the Facebook, HTTP and hardware
 * sources are gated by the started flag, so their events are dropped outside start()/stop().
 * Managers must be set before start(), because start() only starts those present at that moment.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "CompositeConnectionClassManager")
public class CompositeConnectionClassManager extends MailRuConnectionClassManager {
	private static final Log LOG = Log.getLog(CompositeConnectionClassManager.class);

	private ConnectionClassManager httpManager;
	private ConnectionClassManager testPreferenceManager;
	private ConnectionClassManager facebookManager;
	private HardwareCachingManagerDecorator hardwareManager;
	/**
	 * Gates the decorated listeners and makes start()/stop() toggle only once; compareAndSet lets
	 * just one of two concurrent start calls start the managers.
	 */
	private final AtomicBoolean started = new AtomicBoolean();

	public CompositeConnectionClassManager(Context context, NetworkInfoProvider infoProvider) {
		super(context, infoProvider);
	}

	public CompositeConnectionClassManager(Context context) {
		this(context, new DefaultNetworkInfoProvider(context));
	}

	public void setFacebookManager(ConnectionClassManager facebookManager) {
		synchronized (this) {
			this.facebookManager = facebookManager;
			// The gate drops this manager's change events until start() and after stop().
			this.facebookManager.addListener(new ListeningEnablingDecorator(new ConnectionClassListener()));
		}
	}

	public synchronized ConnectionClassManager getFacebookManager() {
		return facebookManager;
	}

	public void enableHardwareCaching(ConnectionClassManager hardwareManager) {
		// The default caching interval is five minutes.
		enableHardwareCachingWithInterval(hardwareManager, TimeUnit.MINUTES.toMillis(5));
	}

	public void enableHardwareCachingWithInterval(ConnectionClassManager hardwareManager, long intervalMillis) {
		synchronized (this) {
			this.hardwareManager = new HardwareCachingManagerDecorator(getContext(), getNetworkInfoProvider(),
					hardwareManager, intervalMillis);
			// Hardware changes go through HardwareConnectionClassListener, which may reset all
			// managers before it recomputes.
			this.hardwareManager.addListener(new ListeningEnablingDecorator(new HardwareConnectionClassListener()));
			// Puts the decorator on this composite's own listener list, so the decorator's
			// onQualityChanged receives the quality this composite publishes and caches it.
			addListener(this.hardwareManager);
		}
	}

	public synchronized ConnectionClassManager getHardwareManager() {
		return hardwareManager;
	}

	public void setHttpManager(ConnectionClassManager httpManager) {
		synchronized (this) {
			this.httpManager = httpManager;
			this.httpManager.addListener(new ListeningEnablingDecorator(new ConnectionClassListener()));
		}
	}

	public synchronized ConnectionClassManager getHttpManager() {
		return httpManager;
	}

	public void setTestPreferenceManager(ConnectionClassManager testPreferenceManager) {
		synchronized (this) {
			this.testPreferenceManager = testPreferenceManager;
			// This listener is not gated, so a test preference change recomputes quality even
			// before start(); start() never starts this manager.
			this.testPreferenceManager.addListener(new ConnectionClassListener());
		}
	}

	private class ConnectionClassListener implements ConnectionClassChangeListener {
		@Override
		public void onQualityChanged(ConnectionQuality qualityNew) {
			// The incoming value is ignored; every source is re-read so that the precedence rules
			// decide.
			updateQuality();
		}
	}

	private class ListeningEnablingDecorator implements ConnectionClassChangeListener {
		private final ConnectionClassChangeListener listener;

		ListeningEnablingDecorator(ConnectionClassChangeListener listener) {
			this.listener = listener;
		}

		@Override
		public void onQualityChanged(ConnectionQuality qualityNew) {
			if (started.get()) {
				listener.onQualityChanged(qualityNew);
			}
		}
	}

	private ConnectionQuality computeQuality() {
		ConnectionQuality qualityNew = ConnectionQuality.UNKNOWN;

		ConnectionQuality httpQuality;
		ConnectionQuality testPreferenceQuality;
		ConnectionQuality facebookQuality;
		ConnectionQuality hardwareQuality;
		// The snapshot is taken under the lock, so a setter running concurrently cannot swap a
		// manager mid-read; the comparisons and the configuration lookup run outside it.
		synchronized (this) {
			hardwareQuality = qualityOf(hardwareManager);
			facebookQuality = qualityOf(facebookManager);
			httpQuality = qualityOf(httpManager);
			testPreferenceQuality = qualityOf(testPreferenceManager);
		}

		// Any test preference other than UNKNOWN overrides everything, including the configuration
		// switch.
		if (testPreferenceQuality != ConnectionQuality.UNKNOWN) {
			qualityNew = testPreferenceQuality;
		} else if (isConnectionCheckDisabled()) {
			// With the check turned off in configuration, the result is EXCELLENT whatever was
			// measured.
			qualityNew = ConnectionQuality.EXCELLENT;
		} else if (facebookQuality != ConnectionQuality.UNKNOWN || httpQuality != ConnectionQuality.UNKNOWN) {
			// Pick best quality possible
			if (facebookQuality != ConnectionQuality.UNKNOWN) {
				// compareTo follows the library's enum order POOR, MODERATE, GOOD, EXCELLENT, so
				// the later class wins; for example, Facebook POOR and HTTP GOOD give GOOD.
				qualityNew = facebookQuality;
			}
			if (httpQuality != ConnectionQuality.UNKNOWN) {
				if (qualityNew == ConnectionQuality.UNKNOWN ||
						qualityNew != ConnectionQuality.UNKNOWN && qualityNew.compareTo(httpQuality) < 0) {
					qualityNew = httpQuality;
				}
			}

			// Correct quality for mobile networks using hardware detection
			NetworkInfo networkInfo = getNetworkInfo();
			// The hardware correction applies only when the active network is mobile.
			if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				if (hardwareQuality != ConnectionQuality.UNKNOWN &&
						(qualityNew == ConnectionQuality.UNKNOWN ||
								qualityNew != ConnectionQuality.UNKNOWN && qualityNew.compareTo(hardwareQuality) < 0)) {
					// Hardware raises the result when its class is later, for example, a combined
					// POOR with hardware GOOD gives GOOD.
					qualityNew = hardwareQuality;
				} else if (hardwareQuality == ConnectionQuality.UNKNOWN &&
						(qualityNew == ConnectionQuality.UNKNOWN ||
								qualityNew != ConnectionQuality.UNKNOWN && qualityNew.compareTo(ConnectionQuality.GOOD) < 0)) {
					// Hardware is UNKNOWN here, so a combined POOR or MODERATE becomes UNKNOWN,
					// while GOOD and EXCELLENT stay.
					qualityNew = hardwareQuality;
				}
			}
		} else {
			// With neither Facebook nor HTTP known, the hardware value stands alone, possibly
			// UNKNOWN.
			qualityNew = hardwareQuality;
		}

		LOG.d("\t | Facebook class: " + facebookQuality
				+ "\n\t | Http class: " + httpQuality
				+ "\n\t | Hardware: " + hardwareQuality
				+ "\n\t | Test preference: " + testPreferenceQuality
				+ "\n\t | Result: " + qualityNew);

		return qualityNew;
	}

	private ConnectionQuality qualityOf(ConnectionClassManager manager) {
		// A manager that was never set counts as UNKNOWN, so it never wins a comparison.
		return manager == null ? ConnectionQuality.UNKNOWN : manager.getQuality();
	}

	boolean isConnectionCheckDisabled() {
		// Read on every recompute, so a configuration change applies at the next source event.
		return !Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration()
				.isConnectionQualityCheckEnabled();
	}

	void updateQuality() {
		setQuality(computeQuality());
	}

	@Override
	public void start() {
		if (this.started.compareAndSet(false, true)) {
			startManager(getFacebookManager());
			startManager(getHttpManager());
			startManager(getHardwareManager());
		}
	}

	@Override
	public void stop() {
		if (this.started.compareAndSet(true, false)) {
			stopManager(getFacebookManager());
			stopManager(getHttpManager());
			stopManager(getHardwareManager());
		}
	}

	private void startManager(ConnectionClassManager manager) {
		if (manager != null) {
			manager.start();
		}
	}

	private void stopManager(ConnectionClassManager manager) {
		if (manager != null) {
			manager.stop();
		}
	}

	private void resetManagers() {
		synchronized (this) {
			if (facebookManager != null) {
				facebookManager.reset();
			}
			if (httpManager != null) {
				httpManager.reset();
			}
			if (hardwareManager != null) {
				hardwareManager.reset();
			}
		}
	}

	private class HardwareConnectionClassListener implements ConnectionClassChangeListener {
		@Override
		public void onQualityChanged(ConnectionQuality qualityNew) {
			// A hardware class below the current composite (e.g. current GOOD, hardware POOR), or
			// no composite yet, resets every manager first, which also expires the hardware cache.
			if (getQuality() == ConnectionQuality.UNKNOWN || getQuality().compareTo(qualityNew) > 0) {
				resetManagers();
			}
			updateQuality();
		}
	}

	/**
	 * Passes lifecycle and listeners through to the wrapped hardware manager. On mobile it answers
	 * getQuality from the last non-UNKNOWN value passed to onQualityChanged, until the caching
	 * interval has elapsed since that value arrived.
	 */
	static class HardwareCachingManagerDecorator extends MailRuConnectionClassManager
			implements ConnectionClassChangeListener {

		private final ConnectionClassManager delegate;
		private long cacheDurationMillis;
		private ConnectionQuality cachedQuality = ConnectionQuality.UNKNOWN;
		/**
		 * Zero means the cache has expired, so the delegate is asked directly.
		 */
		private long lastUpdateMillis;

		protected HardwareCachingManagerDecorator(
				Context context,
				NetworkInfoProvider infoProvider,
				ConnectionClassManager hardwareManager,
				long cacheDurationMillis
		) {
			super(context, infoProvider);
			this.delegate = hardwareManager;
			this.cacheDurationMillis = cacheDurationMillis;
		}

		@Override
		public void addListener(ConnectionClassChangeListener listener) {
			// Listeners are put on the delegate, so its change events reach them directly.
			delegate.addListener(listener);
		}

		@Override
		public void removeListener(ConnectionClassChangeListener listener) {
			delegate.removeListener(listener);
		}

		@Override
		public void reset() {
			delegate.reset();
			// Zeroing the timestamp makes the next mobile getQuality bypass the cache.
			lastUpdateMillis = 0;
		}

		@Override
		public void start() {
			delegate.start();
		}

		@Override
		public void stop() {
			delegate.stop();
		}

		@Override
		public ConnectionQuality getQuality() {
			NetworkInfo networkInfo = getNetworkInfo();
			if (networkInfo != null) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					// With a 300000 ms interval and an update 60000 ms ago, the cached value is
					// returned.
					if (System.currentTimeMillis() - lastUpdateMillis > cacheDurationMillis) {
						return delegate.getQuality();
					} else {
						return cachedQuality;
					}
				} else {
					// For non-mobile networks return moderate quality
					return ConnectionQuality.MODERATE;
				}
			} else {
				// With no active network, the cache is skipped and the delegate is asked.
				return delegate.getQuality();
			}
		}

		@Override
		public void onQualityChanged(ConnectionQuality quality) {
			// UNKNOWN is not stored, so the cache keeps the last known class and its timestamp.
			if (quality != ConnectionQuality.UNKNOWN) {
				lastUpdateMillis = System.currentTimeMillis();
				cachedQuality = quality;
			}
		}
	}
}
