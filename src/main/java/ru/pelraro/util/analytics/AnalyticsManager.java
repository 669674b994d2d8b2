/*
 * Static hooks that an Activity calls on start and stop to report itself to Google Analytics and
 * then to the app's EventLogger. Each Google Analytics report runs inside a callback passed to
 * PackageManagerUtil.execute. The EventLogger is fetched from the Locator of the Activity's
 * application, which must be a MailApplication or the cast fails.
 */
package ru.pelraro.util.analytics;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.android.gms.analytics.GoogleAnalytics;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.safeutils.Handler;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@LogConfig(logLevel = Level.D, logTag = "AnalyticsManager")
public class AnalyticsManager {
    private final static Log log = Log.getLog(AnalyticsManager.class);

    /**
     * Google Analytics is told about the activity start before the EventLogger session begins.
     */
    public static void startSession2(final Activity activity) {
        reportStart(activity);
        EventLogger eventLogger = ((MailApplication) activity.getApplication()).getLocator().locate(EventLogger.class);
        eventLogger.startSession(activity);
    }

    /**
     * The PackageManager handed to the callback is cast but not used further; the report goes
     * through the GoogleAnalytics instance for this activity, and the callback returns null.
     */
    private static void reportStart(final Activity activity) {
        PackageManagerUtil.from(activity).execute(new Handler() {
            @Override
            public Object call(Object packageManager) {
                return reportActivityStart((PackageManager) packageManager);
            }

            public Void reportActivityStart(PackageManager packageManager) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
                analytics.reportActivityStart(activity);
                return null;
            }
        });
    }

    /**
     * Mirror of startSession2: reports the stop to Google Analytics first, then ends the
     * EventLogger session for the same activity.
     */
    public static void endSession2(final Activity activity) {
        reportStop(activity);
        EventLogger eventLogger = ((MailApplication) activity.getApplication()).getLocator().locate(EventLogger.class);
        eventLogger.endSession(activity);
    }

    private static void reportStop(final Activity activity) {
        PackageManagerUtil.from(activity).execute(new Handler() {
            @Override
            public Object call(Object packageManager) {
                return reportActivityStop((PackageManager) packageManager);
            }

            public Void reportActivityStop(PackageManager packageManager) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
                analytics.reportActivityStop(activity);
                return null;
            }
        });
    }
}
