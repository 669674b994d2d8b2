/*
 * Stores the time of the last user data refresh in the default shared preferences, guarded by a
 * settings version. When the stored version differs from the current one, the date is reset to 0
 * before it is read.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

import ru.pelraro.utils.Locator;

public class RefreshUserDataSettings {

    private static final String USER_DATA_SETTINGS_VERSION_KEY = "user_data_settings_version";

    private static final String USER_DATA_REFRESH_DATE_KEY = "user_data_refresh_date";

    private static final int USER_DATA_REFRESH_SETTINGS_VERSION = 1;

    public static RefreshUserDataSettings from(Context context) {
        return Locator.from(context).locate(RefreshUserDataSettings.class);
    }

    private final SharedPreferences preferences;

    public RefreshUserDataSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Date getRefreshDate() {
        ensureSettingsVersion();
        return new Date(preferences.getLong(USER_DATA_REFRESH_DATE_KEY, 0L));
    }

    private void ensureSettingsVersion() {
        // Gives -1 when nothing is stored, so the first read on a fresh install also resets the
        // date, and the returned Date is the epoch.
        int version = preferences.getInt(USER_DATA_SETTINGS_VERSION_KEY, -1);
        if (version != USER_DATA_REFRESH_SETTINGS_VERSION) {
            preferences.edit().putInt(USER_DATA_SETTINGS_VERSION_KEY, USER_DATA_REFRESH_SETTINGS_VERSION).putLong(USER_DATA_REFRESH_DATE_KEY, 0L).apply();
        }
    }

    /**
     * Writes only the date; the version is stamped by getRefreshDate.
     */
    public void setRefreshDate(Date date) {
        preferences.edit().putLong(USER_DATA_REFRESH_DATE_KEY, date.getTime()).apply();
    }
}
