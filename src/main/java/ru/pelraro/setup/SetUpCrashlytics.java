package ru.pelraro.setup;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ru.pelraro.MailApplication;
import ru.pelraro.mailapp.BuildConfig;
import ru.pelraro.util.BuildVariantHelper;

/**
 * Lets Crashlytics collect crash reports when the build reports crashes (isCrashReportingEnabled)
 * and ships Crashlytics. A build without a Firebase app has no Crashlytics to set.
 */
class SetUpCrashlytics implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        if (BuildVariantHelper.isCrashlyticsAvailable() && !FirebaseApp.getApps(application).isEmpty()) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(BuildConfig.isCrashReportingEnabled);
        }
    }
}
