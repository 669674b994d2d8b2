/*
 * Runs asynchronously to detect an app upgrade with PreferencesChecker and, if one happened, runs
 * a fixed list of reset and upgrade hooks, then records the new version code and time in default
 * shared preferences.
 */
package ru.pelraro.setup;

import android.preference.PreferenceManager;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.OAuthTransitionManager;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.ui.dialogs.RateTheAppDialog;
import ru.pelraro.ui.fragments.ShowCounters;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.readmail.ReadActivity;
import ru.pelraro.util.ApplicationUpgradeChecker;
import ru.pelraro.util.PreferencesChecker;

class SetUpUpgradesConfig extends SetUpAsync {

    private MailApplication application;
    private ApplicationUpgradeChecker upgradeChecker;

    @Override
    public void runAsync(MailApplication mailApplication) {
        this.application = mailApplication;
        upgradeChecker = new PreferencesChecker();
        // The finally block clears the application's upgraded flag whether or not the upgrade path
        // throws, so the flag is true only while the upgrade actions run.
        try {
            upgradeIfNeeded();
        } finally {
            resetUpgradeFlag();
        }
    }

    private void upgradeIfNeeded() {
        if (upgradeChecker.isAppUpgraded(application.getApplicationContext())) {
            application.setAppUpgraded(true);
            runUpgradeActions();
            // The version and timestamp are written only after every action has returned; an
            // exception in any action skips this write.
            PreferenceManager.getDefaultSharedPreferences(application).edit().putLong("app_version", 31794L).putLong("time_new_app_version", System.currentTimeMillis()).apply();
        }
    }

    private void runUpgradeActions() {
        RateTheAppDialog.onAppUpgraded(application);
        ReadActivity.resetTutorialOnFirstRun(application);
        BaseSettingsActivity.setSettingsShown(application, false);
        BaseSettingsActivity.resetSettings(application);
        BaseSettingsActivity.setSettingsUpdated(application, false);
        ShowCounters.reset(application);
        new OAuthTransitionManager(application).onAppUpgraded();
        BaseAppUpdateManager.onAppUpdated(application);
        application.updatePushTransport();
    }

    private void resetUpgradeFlag() {
        application.setAppUpgraded(false);
    }
}
