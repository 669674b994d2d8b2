package ru.pelraro.setup;

import net.hockeyapp.android.CrashManager;

import ru.pelraro.MailApplication;
import ru.pelraro.mailapp.BuildConfig;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Registers the HockeyApp crash manager when the build reports crashes. HockeyApp reads the app
 * identifier from the manifest; a build without one reports nothing. The app's CrashListener
 * overrides the listener under names that the served HockeySDK (5.2.0) does not have, so it stays
 * out of the build and the crash manager runs with its default listener.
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
            CrashManager.register(application);
        } catch (IllegalArgumentException e) {
            LOG.w("HockeyApp app identifier is not configured", e);
        }
    }
}
