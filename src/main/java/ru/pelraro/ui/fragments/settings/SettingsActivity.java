package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.os.Bundle;

import com.my.mail.R;

/**
 * The settings screen that the drawer opens: it leads to the other settings screens. The
 * developer screen is one of its kind with other content.
 */
public class SettingsActivity extends BaseSettingsActivity {

    static final String KEY_SAVE_TO_SMART_LOCK = "prefs_key_save_to_smart_lock";
    static final String KEY_TESTING_OVERRIDE_TIME = "prefs_key_testing_override_time";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPrepareContent();
        addPreferencesFromResource(getPreferencesRes());
        onAfterContent();
    }

    protected void onPrepareContent() {
        setTitle(R.string.mail_settings);
    }

    protected void onAfterContent() {
    }

    protected int getPreferencesRes() {
        return R.xml.prefs;
    }

    public static boolean isThreadsEnabled(Context context) {
        return ThreadPreferenceActivity.isThreadsEnabledForCurrentAccount(context);
    }

    public static boolean isThreadEnabled(Context context) {
        return isThreadsEnabled(context);
    }

    /**
     * Whether the mail list shows threads, as its quick-action analytics report it.
     */
    public static boolean isSettingEnabled(Context context) {
        return isThreadsEnabled(context);
    }

    public static boolean isAdvertisingDisabled(Context context) {
        return !isAdvertisingEnabled(context);
    }

    public static boolean isSaveToSmartLockAfterLogin(Context context) {
        return prefs(context).getBoolean(KEY_SAVE_TO_SMART_LOCK, false);
    }

    /**
     * The time set on the developer screen to replace the configured one, or 0 when none is set.
     */
    public static int i(Context context) {
        try {
            return Integer.parseInt(prefs(context).getString(KEY_TESTING_OVERRIDE_TIME, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Changes whenever a setting that changes the look of loaded images does, so that images
     * loaded under other settings are not taken for current ones.
     */
    public static int getImageSettingsHash(Context context) {
        return (isAvatarsEnabled(context) ? 1 : 0) | (isBigAvatarsEnabled(context) ? 2 : 0);
    }
}
