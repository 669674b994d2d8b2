/*
 * Below Android O, this step runs off the start-up path. It starts or stops
 * NetworkAnalyticsService and its repeating stats alarm from the current configuration, then
 * repeats that whenever configuration loading reports it is done. On Android O and later it does
 * nothing.
 */
package ru.pelraro.setup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.analytics.NetworkAnalyticsService;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;

class SetUpNetworkAnalytics extends SetUpAsync {

	@Override
	public void runAsync(MailApplication application) {
		if (!SdkUtils.isAtLeastO()) {
			scheduleAnalytics(application);
		}
	}

	private void scheduleAnalytics(final MailApplication application) {
		final ConfigurationRepository configurationRepository = application.getLocator().locate(ConfigurationRepository.class);
		applyConfiguration(configurationRepository.getConfiguration(), application);
		Locator.from(application).locate(InitConfigurationRepoManager.class)
				.addListener(new InitConfigurationRepoManager.LoadActualConfigurationListener() {
					@Override
					public void onWaitingDone() {
						applyConfiguration(configurationRepository.getConfiguration(), application);
					}
				});
	}

	private void applyConfiguration(Configuration configuration, MailApplication application) {
		// The retry count doubles as the interval in seconds. A value of 3600 starts the service
		// with an hourly alarm, while 0 or less stops the service and cancels the alarm.
		long scheduledTime = configuration.getRetryCount();
		toggleService(application, scheduledTime > 0);
		scheduleStatsAlarm(application, scheduledTime);
	}

	private void toggleService(Context context, boolean enable) {
		Intent startIntent = new Intent(context, NetworkAnalyticsService.class);
		startIntent.setAction("init");
		if (enable) {
			context.startService(startIntent);
		} else {
			context.stopService(startIntent);
		}
	}

	private void scheduleStatsAlarm(Context context, long scheduledTime) {
		final PendingIntent statsIntent = createStatsIntent(context);

		final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (scheduledTime > 0) {
			long scheduledTimeMilli = TimeUnit.SECONDS.toMillis(scheduledTime);
			long firstTime = computeNextSendTime(scheduledTime);
			// Inexact repeating lets the system shift delivery. RTC_WAKEUP uses wall-clock time
			// and may wake the device.
			alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstTime, scheduledTimeMilli, statsIntent);
		} else {
			alarmManager.cancel(statsIntent);
			statsIntent.cancel();
		}
	}

	private PendingIntent createStatsIntent(Context context) {
		Intent serviceIntent = new Intent(context, NetworkAnalyticsService.class);
		serviceIntent.setAction("com.my.mail.send_stats");
		// FLAG_CANCEL_CURRENT cancels any earlier matching pending intent before making a new one,
		// so an alarm set with the old one no longer fires.
		return PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	// First multiple of the interval, counted from midnight, that is not in the past
	private long computeNextSendTime(long scheduledTime) {
		// Example: with 3600 s at 14:20, the time starts at local midnight and adds an hour until
		// it reaches 15:00. The interval must be positive or the loop never ends; only the
		// scheduledTime > 0 branch calls this.
		final Calendar cal = Calendar.getInstance();
		long currTime = cal.getTimeInMillis();

		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long firstTime = cal.getTimeInMillis();

		while (firstTime < currTime) {
			firstTime += TimeUnit.SECONDS.toMillis(scheduledTime);
		}
		return firstTime;
	}
}
