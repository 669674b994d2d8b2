/*
 * Stores one boolean, the user's group, under a fixed key in a private preferences file, and can
 * tell whether it was ever set.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's experiment group in the app's preferences, so it stays the same between runs.
 */
class SharedPrefsStorage {

    private static final String PREFS_NAME = "experiments";
    private static final String KEY_IN_EXPERIMENT_GROUP = "in_experiment_group";

    private final SharedPreferences preferences;

    SharedPrefsStorage(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    boolean hasGroup() {
        // This checks the key's presence, not its value, so an unset group differs from one stored
        // as false.
        return preferences.contains(KEY_IN_EXPERIMENT_GROUP);
    }

    boolean isInExperimentGroup() {
        // The default false shows only for an unset key.
        return preferences.getBoolean(KEY_IN_EXPERIMENT_GROUP, false);
    }

    void setInExperimentGroup(boolean inExperimentGroup) {
        // apply writes to disk in the background, while the next read in this process already sees
        // the value.
        preferences.edit().putBoolean(KEY_IN_EXPERIMENT_GROUP, inExperimentGroup).apply();
    }
}
