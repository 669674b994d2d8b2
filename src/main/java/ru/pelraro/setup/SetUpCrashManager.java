package ru.pelraro.setup;

import net.hockeyapp.android.CrashManager;

import ru.pelraro.MailApplication;
import ru.pelraro.mailapp.BuildConfig;
import ru.pelraro.util.analytics.CrashListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Registers the HockeyApp crash manager when the build reports crashes. HockeyApp reads the app
 * identifier from the manifest; a build without one reports nothing. The app's CrashListener
 * gives the reports their contact, description and user id.
 */
@LogConfig(logLevel = Level.D, logTag = "SetUpCrashManager")
class SetUpCrashManager implements SetUp {

    private static final Log LOG = Log.getLog(SetUpCrashManager.class);

    @Override
    public void setUp(MailApplication application) {
        if (!BuildConfig.isCrashReportingEnabled) {
            return;
        }
        try {
            CrashManager.register(application, new CrashListener(application));
        } catch (IllegalArgumentException e) {
            LOG.w("HockeyApp app identifier is not configured", e);
        }
    }
}
