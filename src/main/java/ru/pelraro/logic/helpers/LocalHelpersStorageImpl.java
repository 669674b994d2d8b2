package ru.pelraro.logic.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The helpers as the device knows them, kept per account and helper index in their own
 * preferences. A helper never stored is off and not completed.
 */
public class LocalHelpersStorageImpl {

    private static final String PREFS_NAME = "helpers_storage";

    private final SharedPreferences preferences;

    public LocalHelpersStorageImpl(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Helper getHelper(String login, int index) {
        return new Helper(preferences.getBoolean(key(login, index, "enabled"), false),
                preferences.getBoolean(key(login, index, "completed"), false));
    }

    public void saveHelper(String login, int index, Helper helper) {
        preferences.edit()
                .putBoolean(key(login, index, "enabled"), helper.isEnabled())
                .putBoolean(key(login, index, "completed"), helper.isCompleted())
                .apply();
    }

    /**
     * Applies the change to the stored helper and gives the helper as it now is: the on/off state
     * when the change sets one, completed once it is marked read.
     */
    public Helper apply(String login, HelperUpdateTransaction transaction) {
        Helper current = getHelper(login, transaction.getIndex());
        Boolean enabled = transaction.getEnabled();
        Helper updated = new Helper(enabled != null ? enabled : current.isEnabled(),
                current.isCompleted() || transaction.isRead());
        saveHelper(login, transaction.getIndex(), updated);
        return updated;
    }

    private static String key(String login, int index, String field) {
        return login + "_" + index + "_" + field;
    }
}
