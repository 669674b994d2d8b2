/*
 * Keeps one process-wide set of named timers for app operations. Each timer is used by calling
 * start where an operation begins and stop where it ends, and stop logs the elapsed milliseconds
 * at debug level. The monitor is a lazily built singleton reached through getInstance or from, and
 * its accessors hand out the same fixed timers each time. A timer holds only one start time, so
 * timings of the same operation must not overlap: a second start before stop replaces the first.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.SystemClock;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Times the app's user-visible operations: each timer is started where an operation begins and
 * stopped where it ends, and logs the time between the two.
 */
@LogConfig(logLevel = Level.D, logTag = "PerformanceMonitor")
public class PerformanceMonitor {
	private static final Log log = Log.getLog(PerformanceMonitor.class);
	private static PerformanceMonitor instance;

	private final Timer startupTimer = new Timer("startup");
	private final Timer layoutTimer = new Timer("layout");
	private final Timer renderTimer = new Timer("render");
	private final Timer prepareHtmlTimer = new Timer("prepare_html");
	private final Timer contentHeightTimer = new Timer("content_height");
	private final Timer messageOpenTimer = new Timer("message_open");
	private final Timer messageLoadTimer = new Timer("message_load");
	private final Timer mailOpenTimer = new Timer("mail_open");
	private final Timer openMailTrace = new Timer("open_mail");
	private final Timer loginTimer = new Timer("login");
	private final Timer sendMessageTimer = new Timer("send_message");
	private final Timer sendMessageTrace = new Timer("send_message_trace");
	private final Timer searchTimer = new Timer("search");
	private final Timer searchTracker = new Timer("search_tracker");
	private final Timer searchLoadingTracker = new Timer("search_loading");
	private final Timer searchRenderingTracker = new Timer("search_rendering");
	private final Timer folderOpenTrace = new Timer("folder_open");
	private final Timer listRenderTrace = new Timer("list_render");
	private final Timer refreshTrace = new Timer("refresh");
	private final Timer welcomeScreenTrace = new Timer("welcome_screen");
	private final Timer actualConfigLoadTimer = new Timer("actual_config_load");
	private final Timer actualConfigWaitTimer = new Timer("actual_config_wait");

	/**
	 * Synchronized so that two threads asking first cannot build two monitors; the context
	 * argument is not used.
	 */
	public static synchronized PerformanceMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new PerformanceMonitor();
		}
		return instance;
	}

	public static PerformanceMonitor from(Context context) {
		return getInstance(context);
	}

	public Timer getStartupTimer() { return startupTimer; }
	public Timer getLayoutTimer() { return layoutTimer; }
	public Timer getRenderTimer() { return renderTimer; }
	public Timer getPrepareHtmlTimer() { return prepareHtmlTimer; }
	public Timer getContentHeightTimer() { return contentHeightTimer; }
	public Timer getMessageOpenTimer() { return messageOpenTimer; }
	public Timer getMessageLoadTimer() { return messageLoadTimer; }
	public Timer getMailOpenTimer() { return mailOpenTimer; }
	public Timer getOpenMailTrace() { return openMailTrace; }
	public Timer getLoginTimer() { return loginTimer; }
	public Timer getSendMessageTimer() { return sendMessageTimer; }
	public Timer getSendMessageTrace() { return sendMessageTrace; }
	public Timer getSearchTimer() { return searchTimer; }
	public Timer getSearchTracker() { return searchTracker; }
	public Timer getSearchLoadingTracker() { return searchLoadingTracker; }
	public Timer getSearchRenderingTracker() { return searchRenderingTracker; }
	public Timer getFolderOpenTrace() { return folderOpenTrace; }
	public Timer getListRenderTrace() { return listRenderTrace; }
	public Timer getRefreshTrace() { return refreshTrace; }
	public Timer getWelcomeScreenTrace() { return welcomeScreenTrace; }
	public Timer getActualConfigLoadTimer() { return actualConfigLoadTimer; }
	public Timer getActualConfigWaitTimer() { return actualConfigWaitTimer; }

	/**
	 * One operation's timer. A stop without a start before it does nothing.
	 */
	public static class Timer {
		private final String name;
		/**
		 * -1 means not running; elapsedRealtime is never negative, so the sentinel cannot clash
		 * with a real start.
		 */
		private long startedAt = -1;

		Timer(String name) {
			this.name = name;
		}

		public synchronized void start() {
			// elapsedRealtime keeps counting through deep sleep and is not moved by clock changes,
			// so the measured span is the real time passed.
			startedAt = SystemClock.elapsedRealtime();
		}

		public synchronized void stop() {
			if (startedAt < 0) {
				return;
			}
			// For example, a start at 1000 and a stop at 1250 log "render took 250 ms".
			log.d(name + " took " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
			// Resetting makes a second stop without a new start log nothing.
			startedAt = -1;
		}
	}
}
