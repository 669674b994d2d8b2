package ru.pelraro.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app was upgraded when the version stored at its last upgrade ("app_version", written by the
 * start's upgrade step) is not this version.
 */
public class PreferencesChecker implements ApplicationUpgradeChecker {

    public static final String KEY_APP_VERSION = "app_version";
    public static final long APP_VERSION = 31794L;

    @Override
    @SuppressWarnings("deprecation")
    public boolean isAppUpgraded(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_APP_VERSION, 0L) != APP_VERSION;
    }
}
