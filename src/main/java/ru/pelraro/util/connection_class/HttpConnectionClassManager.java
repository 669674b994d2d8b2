/*
 * Measures connection quality by timing raw requests to a speed-test host and classifying the
 * averaged throughput against thresholds from configuration. A sampling run starts on start(), on
 * reset() (which also follows each return to the foreground), and on connectivity broadcasts that
 * change the network type or the mobile subtype. Each run executes HttpSamplingCommand on the
 * NETWORK executor, and its result is passed to setQuality on the main thread unless the run was
 * cancelled. One ExponentialMovingAverage instance is shared by every run, so each run blends into
 * earlier history. Losing the network sets UNKNOWN directly, without sampling.
 */
package ru.pelraro.util.connection_class;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.network.connectionclass.ConnectionQuality;
import com.my.mail.R;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;
import ru.pelraro.utils.safeutils.ContextUtil;

public class HttpConnectionClassManager extends MailRuConnectionClassManager implements OnCommandCompleted,
		StackedActivityLifecycleHandler.AppVisibilityListener {
	/**
	 * Shared by every command run and touched from the network executor, hence the synchronized
	 * methods.
	 */
	private final ExponentialMovingAverage bandwidthAverage = new ExponentialMovingAverage();

	/**
	 * -1 marks no network and no mobile subtype; the -1 subtype makes the first mobile broadcast
	 * always trigger sampling.
	 */
	private int networkType = -1;
	private int networkSubtype = -1;

	private final BroadcastReceiver networkReceiver = new NetworkStateChangeReceiver(new NetworkStateListener());

	public HttpConnectionClassManager(Context context, NetworkInfoProvider infoProvider) {
		super(context, infoProvider);
		networkType = getCurrentNetworkType();
	}

	private int getCurrentNetworkType() {
		final ConnectivityManager connectivityManager =
				(ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
				// Any connected network other than Wi-Fi counts as mobile; no connected network
				// gives -1.
				if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
					return ConnectivityManager.TYPE_WIFI;
				}
				return ConnectivityManager.TYPE_MOBILE;
			}
		}
		return -1;
	}

	private void refreshBandwidthSample() {
		runBandwidthSample();
	}

	private void runBandwidthSample() {
		BandwidthConstants constants = Locator.from(getContext()).locate(ConfigurationRepository.class)
				.getConfiguration().getBandwidthConstants();
		// The speed test URL string is used as a host name; the thresholds are read now, so a
		// configuration change applies to the next run.
		final HttpSamplingCommand.Params params = new HttpSamplingCommand.Params(
				getContext().getString(R.string.speed_test_url),
				this.bandwidthAverage,
				constants
		);
		final HttpSamplingCommand command = new HttpSamplingCommand(params);
		// Observing on the main thread means setQuality is called there.
		command.execute(Locator.locate(getContext(), RequestArbiter.class)).observe(Schedulers.mainThread(), new CompleteObserver<ConnectionQuality>() {
			@Override
			public void onComplete() {
				onCommandComplete(command);
			}
		});
	}

	@Override
	public void onCommandComplete(Command command) {
		// A cancelled run leaves the published quality untouched.
		if (!command.isCancelled()) {
			this.setQuality((ConnectionQuality) command.getResult());
		}
	}

	@Override
	public void reset() {
		super.reset();
		// Each reset starts a fresh run.
		runBandwidthSample();
	}

	@Override
	public void start() {
		refreshBandwidthSample();

		ContextUtil.from(getContext())
				.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
				.execute();

		((MailApplication) getContext().getApplicationContext()).getLifecycleHandler().addAppVisibilityListener(this);
	}

	@Override
	public void stop() {
		ContextUtil.from(getContext())
				.unregisterReceiver(networkReceiver)
				.execute();

		((MailApplication) getContext().getApplicationContext()).getLifecycleHandler().removeAppVisibilityListener(this);
	}

	@Override
	public void onForeground(Activity activity) {
		reset();
	}

	@Override
	public void onBackground(Activity activity) {

	}

	/**
	 * Averages sample speeds. The first sample is taken as is, samples up to the fifth form a
	 * running mean, and later ones carry a 5% weight.
	 */
	private static class ExponentialMovingAverage {
		private int sampleCount;
		private int average;

		public void addSample(int sample) {
			synchronized (this) {
				// Example: samples 100, 200, 300 give 100, then (100*1+200)/2=150, then
				// (150*2+300)/3=200. Once five samples are in, an average of 200 and a sample of
				// 400 give (int)(20+190)=210.
				if (sampleCount == 0) {
					// No previous samples, take the given value as is.
					average = sample;
				} else if (sampleCount < 5) {
					// Few samples so far: blend the new sample with the previous value.
					average = (average * sampleCount + sample) / (sampleCount + 1);
				} else {
					// Enough samples: the new sample weighs 5%.
					average = (int) (sample * 0.05 + average * 0.95);
				}
				sampleCount++;
			}
		}

		public int getAverage() {
			synchronized (this) {
				return average;
			}
		}

		public void reset() {
			synchronized (this) {
				// -1 is below the 10 kbps floor in classifyQuality, so a reset average classifies
				// as UNKNOWN.
				average = -1;
				sampleCount = 0;
			}
		}
	}

	private class NetworkStateListener implements NetworkStateChangeListener {
		@Override
		public void onNetworkStateChanged(NetworkInfo networkInfo) {
			if (networkInfo != null) {
				final int newNetworkType = networkInfo.getType();
				if (newNetworkType == ConnectivityManager.TYPE_MOBILE) {
					networkType = ConnectivityManager.TYPE_MOBILE;
					final int newNetworkSubtype = networkInfo.getSubtype();
					// A move between mobile subtypes resamples, but repeated broadcasts for the
					// same subtype do not.
					if (newNetworkSubtype != networkSubtype) {
						networkSubtype = newNetworkSubtype;
						runBandwidthSample();
					}
				} else if (newNetworkType == ConnectivityManager.TYPE_WIFI && networkType != networkInfo.getType()) {
					networkSubtype = -1;
					networkType = networkInfo.getType();
					runBandwidthSample();
				}
			} else {
				networkType = -1;
				networkSubtype = -1;
				// A null network means the connection is gone, so UNKNOWN is published at once.
				setQuality(ConnectionQuality.UNKNOWN);
			}
		}
	}

	private static class HttpStatResponse {
		private final long timeNanos;
		private final long sizeBytes;

		private HttpStatResponse(long timeNanos, long sizeBytes) {
			this.timeNanos = timeNanos;
			this.sizeBytes = sizeBytes;
		}

		public long getTimeNanos() {
			return timeNanos;
		}

		public long getSizeBytes() {
			return sizeBytes;
		}

		public int getSpeedKbps() {
			// Kilobits per second are bytes*8/1024 over seconds: 2800 bytes in 0.1 s gives
			// 21.875/0.1 = 218.75, truncated to 218.
			return (int) (sizeBytes * 8L / 1024.0d / (timeNanos / 1.0e9));
		}

		@Override
		public String toString() {
			return "HttpStatResponse{"
					+ "time=" + timeNanos + ", size=" + sizeBytes + '}';
		}
	}

	@LogConfig(logLevel = Level.D, logTag = "NtpSamplingCommand")
	private static class HttpSamplingCommand extends Command {
		private static final Log LOG = Log.getLog(HttpSamplingCommand.class);
		private static Random random = new Random();

		@Override
		protected Object onExecute(ExecutorSelector selector) {
			return this.measureQuality(selector);
		}

		public static class Params {
			private final String url;
			/**
			 * By default, five samples one second apart make a run last at least five seconds
			 * beyond the request time.
			 */
			private int sampleCount = 5;
			private int delayMillis = 1000;
			private final BandwidthConstants constants;
			private final ExponentialMovingAverage averager;

			public Params(String url, ExponentialMovingAverage averager, BandwidthConstants constants) {
				this.url = url;
				this.averager = averager;
				this.constants = constants;
			}

			public String getUrl() {
				return url;
			}

			public int getSampleCount() {
				return sampleCount;
			}

			public int getDelayMillis() {
				return delayMillis;
			}

			public BandwidthConstants getConstants() {
				return constants;
			}

			public ExponentialMovingAverage getAverager() {
				return averager;
			}

			@Override
			public boolean equals(Object o) {
				if (this == o) {
					return true;
				}
				if (o == null || getClass() != o.getClass()) {
					return false;
				}

				Params params = (Params) o;

				if (sampleCount != params.sampleCount) {
					return false;
				}
				if (delayMillis != params.delayMillis) {
					return false;
				}
				// Equality ignores the averager and the thresholds, so Params with the same url
				// and counts compare equal.
				return !(url != null ? !url.equals(params.url) : params.url != null);
			}

			@Override
			public int hashCode() {
				int result = url != null ? url.hashCode() : 0;
				result = 31 * result + sampleCount;
				result = 31 * result + delayMillis;
				return result;
			}
		}

		public HttpSamplingCommand(Params params) {
			super(params);
		}

		@Override
		protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
			// Runs on the NETWORK executor because it blocks on sockets and sleeps.
			return selector.getExecutor("NETWORK");
		}

		protected ConnectionQuality measureQuality(ExecutorSelector selector) {
			final List<HttpStatResponse> samples = new ArrayList<HttpStatResponse>();
			for (int i = 0; i < ((Params) getParams()).getSampleCount(); i++) {
				samples.add(sendSampleRequest());
				pause(((Params) getParams()).getDelayMillis());
			}

			return evaluateSamples(samples);
		}

		private void pause(int delayMillis) {
			try {
				TimeUnit.MILLISECONDS.sleep(delayMillis);
			} catch (InterruptedException e) {
				LOG.d("Delay interrupted", e);
			}
		}

		private HttpStatResponse sendSampleRequest() {
			final HttpStatResponse result;
			Socket socket = null;
			BufferedOutputStream out = null;
			InputStream in = null;
			try {
				// 1400 random bytes form the request body, and the same buffer receives the
				// response.
				final byte[] payload = new byte[1400];
				random.nextBytes(payload);
				// Opens a plain TCP socket to port 443 and writes the HTTP request text straight
				// onto it.
				socket = new Socket(InetAddress.getByName(((Params) getParams()).getUrl()), 443);
				// A read longer than 1000 ms throws an IOException, which turns this sample into a
				// failure marker.
				socket.setSoTimeout(1000);

				out = new BufferedOutputStream(socket.getOutputStream());
				out.write("POST /static.promo/speed-test.bin HTTP/1.1\r\n".getBytes("UTF-8"));
				out.write(("Host: " + ((Params) getParams()).getUrl() + "\r\n").getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
				out.write(payload);
				out.flush();
				// Timing starts after the flush, so it covers the wait until the first response
				// bytes are read.
				final long t1 = System.nanoTime();

				in = socket.getInputStream();
				// read returns at most 1400 bytes, or -1 at end of stream, which makes the size
				// payload.length - 1.
				final int read = in.read(payload);
				final long t2 = System.nanoTime();
				// Clamped to at least 1 ns so the speed calculation never divides by zero.
				final long timeNanos = Math.max(t2 - t1, 1L);
				// The size counts bytes sent plus bytes received, for example 1400 + 600 = 2000.
				result = new HttpStatResponse(timeNanos, payload.length + read);
			} catch (IOException e) {
				LOG.d("Exception while sampling", e);
				// The negative time marks failure; computeAverageKbps then rejects the whole run.
				return new HttpStatResponse(Long.MIN_VALUE, -1);
			} finally {
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e) {
						// doesn't matter
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						// doesn't matter
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// doesn't matter
					}
				}
			}
			return result;
		}

		private ConnectionQuality evaluateSamples(List<HttpStatResponse> samples) {
			if (samples != null && !samples.isEmpty()) {
				final int averageKbps = computeAverageKbps(samples);
				// Any failed sample clears the history, so the run yields UNKNOWN; otherwise each
				// sample's own speed is fed to the averager, not the aggregate speed.
				if (averageKbps <= 0) {
					((Params) getParams()).getAverager().reset();
				} else {
					for (HttpStatResponse sample : samples) {
						((Params) getParams()).getAverager().addSample(sample.getSpeedKbps());
					}
				}
				return classifyQuality(((Params) getParams()).getAverager().getAverage());
			} else {
				// An empty list returns UNKNOWN and leaves the average alone.
				return ConnectionQuality.UNKNOWN;
			}
		}

		/**
		 * Thresholds are inclusive upper bounds: with a poor threshold of 150 and a moderate
		 * threshold of 550, 150 is POOR and 400 is MODERATE; below 10 kbps, including -1, is
		 * UNKNOWN.
		 */
		private ConnectionQuality classifyQuality(int speedKbps) {
			if (speedKbps < 10) {
				return ConnectionQuality.UNKNOWN;
			} else if (speedKbps <= ((Params) getParams()).getConstants().getPoorThreshold()) {
				return ConnectionQuality.POOR;
			} else if (speedKbps <= ((Params) getParams()).getConstants().getModerateThreshold()) {
				return ConnectionQuality.MODERATE;
			} else if (speedKbps <= ((Params) getParams()).getConstants().getGoodThreshold()) {
				return ConnectionQuality.GOOD;
			} else {
				return ConnectionQuality.EXCELLENT;
			}
		}

		private int computeAverageKbps(List<HttpStatResponse> samples) {
			long sizeBytes = -1;
			long timeNanos = -1;
			for (HttpStatResponse sample : samples) {
				// A single failed sample aborts with -1.
				if (sample.getTimeNanos() < 0) {
					return -1;
				}
				sizeBytes += sample.getSizeBytes();
				timeNanos += sample.getTimeNanos();
			}
			// Only the sign of this aggregate matters to evaluateSamples.
			return new HttpStatResponse(timeNanos, sizeBytes).getSpeedKbps();
		}
	}
}
