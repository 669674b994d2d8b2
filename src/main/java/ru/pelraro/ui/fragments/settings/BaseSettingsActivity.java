/*
 * Holds the keys and static readers and writers for app settings in the default shared
 * preferences. As the base activity, it marks settings as updated whenever any preference changes
 * while a screen is open. The change listener is registered in onCreate and removed in onDestroy,
 * which also calls the destroy listeners that preferences registered through
 * ActivityDestroyObservable. Readers fall back to a resource or literal default when a key was
 * never written.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the preference screens, and the one place where the app reads back the settings that
 * its screens write to the default shared preferences.
 */
public class BaseSettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        ActivityDestroyObservable {

    static final String KEY_ADVERTISING = "dont_use_this_password_jgeVjtimgjvjxm";
    static final String KEY_AVATARS = "prefs_key_appearance_avatar";
    static final String KEY_SNIPPETS = "prefs_key_appearance_snippets";
    static final String KEY_BIG_AVATARS = "prefs_key_appearance_big_avatars";
    static final String KEY_BCC_MYSELF = "blind_copy";
    static final String KEY_OPEN_IN_BROWSER = "open_in_browser";
    static final String KEY_NOTIFICATIONS = "push";
    static final String KEY_TOOLBAR_AUTO_HIDE = "prefs_key_toolbar_auto_hide";
    static final String KEY_EXTRA_PLATES = "prefs_key_extra_plates";
    static final String KEY_ADD_CONTACT_FORCED = "prefs_key_add_contact_forced";
    static final String KEY_UNDO_DURATION = "prefs_key_undo_duration";
    static final String KEY_SPLASH_DELAY = "prefs_key_splash_screen_delay";
    static final String KEY_MAIL_LIST_SHOWN = "prefs_key_mail_list_shown";
    static final String KEY_SETTINGS_SHOWN = "prefs_key_settings_shown";
    static final String KEY_SETTINGS_UPDATED = "prefs_key_settings_updated";
    static final String KEY_MARKET_OPENED = "prefs_key_market_opened";
    /** The key of an account's signature, as AccountSubscriptPreference builds it. */
    static final String KEY_SIGNATURE_PREFIX = "subscript-prefix-";
    static final long DEFAULT_UNDO_DURATION = 4000;

    /**
     * Listeners added through addActivityDestroyListener, kept without duplicates and each called
     * in onDestroy.
     */
    private final List<PreferenceManager.OnActivityDestroyListener> activityDestroyListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the preferences stop calling this activity
        // once it is destroyed.
        prefs(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        prefs(this).unregisterOnSharedPreferenceChangeListener(this);
        // Iterates over a copy, so a listener can call removeActivityDestroyListener during
        // onActivityDestroy without a ConcurrentModificationException.
        for (PreferenceManager.OnActivityDestroyListener listener : new ArrayList<>(activityDestroyListeners)) {
            listener.onActivityDestroy();
        }
        // Emptied after the calls so the activity holds no listeners past its destruction.
        activityDestroyListeners.clear();
        super.onDestroy();
    }

    @Override
    public void addActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener) {
        // The contains check keeps each listener once, so each gets onActivityDestroy a single
        // time.
        if (!activityDestroyListeners.contains(listener)) {
            activityDestroyListeners.add(listener);
        }
    }

    @Override
    public void removeActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener) {
        activityDestroyListeners.remove(listener);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key marks settings as updated, including KEY_SETTINGS_UPDATED itself; the flag is
        // only ever set to true here.
        setSettingsUpdated(this, true);
    }

    /**
     * Every reader and writer below goes through the app's default shared preferences, the same
     * file that keyed preferences on these screens write to.
     */
    static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isAdvertisingEnabled(Context context) {
        // When the key was never written, the value comes from the boolean resource, not from a
        // literal.
        return prefs(context).getBoolean(KEY_ADVERTISING, context.getResources().getBoolean(R.bool.prefs_advertising_enabled));
    }

    /**
     * This method and the three below all return isAdvertisingEnabled, so the one key switches
     * them together.
     */
    public static boolean isAdsAllowed(Context context) {
        return isAdvertisingEnabled(context);
    }

    public static boolean isAdmanEnabled(Context context) {
        return isAdvertisingEnabled(context);
    }

    public static boolean isBannersEnabled(Context context) {
        return isAdvertisingEnabled(context);
    }

    public static boolean isInterstitialsEnabled(Context context) {
        return isAdvertisingEnabled(context);
    }

    public static boolean isExtraPlatesEnabled(Context context) {
        return prefs(context).getBoolean(KEY_EXTRA_PLATES, true);
    }

    public static boolean isAvatarsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_AVATARS, context.getResources().getBoolean(R.bool.prefs_appearance_avatar_default_value));
    }

    public static boolean isBigAvatarsEnabled(Context context) {
        // Big avatars count only while avatars are on: if avatars are off, this returns false even
        // when KEY_BIG_AVATARS is true.
        return isAvatarsEnabled(context) && prefs(context).getBoolean(KEY_BIG_AVATARS, false);
    }

    public static boolean isSnippetsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_SNIPPETS, context.getResources().getBoolean(R.bool.prefs_appearance_snippets_default_value));
    }

    public static boolean isSnippetEnabled(Context context) {
        // Returns the same value as isSnippetsEnabled.
        return isSnippetsEnabled(context);
    }

    public static boolean isBccToMyselfEnabled(Context context) {
        return prefs(context).getBoolean(KEY_BCC_MYSELF, false);
    }

    public static boolean shouldOpenLinksInBrowser(Context context) {
        return prefs(context).getBoolean(KEY_OPEN_IN_BROWSER, context.getResources().getBoolean(R.bool.open_links_in_browser));
    }

    public static boolean isNotificationEnabled(Context context) {
        return prefs(context).getBoolean(KEY_NOTIFICATIONS, true);
    }

    public static boolean isToolbarAutoHideEnabled(Context context) {
        return prefs(context).getBoolean(KEY_TOOLBAR_AUTO_HIDE, true);
    }

    public static boolean isAddContactForced(Context context) {
        return prefs(context).getBoolean(KEY_ADD_CONTACT_FORCED, false);
    }

    public static long getUndoDuration(Context context) {
        // Stored as a long; a key that was never written yields DEFAULT_UNDO_DURATION, 4000.
        return prefs(context).getLong(KEY_UNDO_DURATION, DEFAULT_UNDO_DURATION);
    }

    public static long getSplashScreenDelay(Context context) {
        // 0 when no delay was ever stored.
        return prefs(context).getLong(KEY_SPLASH_DELAY, 0);
    }

    public static int getToolbarHeight(Context context) {
        // Comes from a dimension resource, not from preferences, so no setting changes it.
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    /** The signature set for the account, or null when none is set. */
    public static String getSignature(Context context, String login) {
        // The key is KEY_SIGNATURE_PREFIX followed by the login; login "x" gives
        // "subscript-prefix-x".
        return prefs(context).getString(KEY_SIGNATURE_PREFIX + login, null);
    }

    public static String getDefaultSignature(Context context) {
        // Built from the default_subscript string formatted with the app-name string; it is never
        // stored.
        return context.getString(R.string.default_subscript, context.getString(R.string.default_subscript_app_name));
    }

    public static void removeDefaultSignature(Context context, String login) {
        // After the key is removed, getSignature returns null for this login again.
        prefs(context).edit().remove(KEY_SIGNATURE_PREFIX + login).apply();
    }

    public static void setMailListShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean(KEY_MAIL_LIST_SHOWN, shown).apply();
    }

    public static void setSettingsShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean(KEY_SETTINGS_SHOWN, shown).apply();
    }

    /**
     * onSharedPreferenceChanged calls this with true.
     */
    public static void setSettingsUpdated(Context context, boolean updated) {
        prefs(context).edit().putBoolean(KEY_SETTINGS_UPDATED, updated).apply();
    }

    public static void onOpenMarket(Context context) {
        // Only ever sets true; resetSettings removes the key.
        prefs(context).edit().putBoolean(KEY_MARKET_OPENED, true).apply();
    }

    /** Puts the settings that an upgrade must not carry over back to their defaults. */
    public static void resetSettings(Context context) {
        // Only the mail-list-shown and market-opened flags go back to their defaults; every other
        // key, including KEY_SETTINGS_SHOWN and KEY_SETTINGS_UPDATED, keeps its value.
        prefs(context).edit().remove(KEY_MAIL_LIST_SHOWN).remove(KEY_MARKET_OPENED).apply();
    }
}
