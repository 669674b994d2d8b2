/*
 * Every instance writes to the same preferences file, and the constructor's key keeps each flag
 * apart from the others in it.
 */
package ru.pelraro.util.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers one yes-or-no fact across starts (for example: push was available last time).
 */
public class SingleFlagHistory {

    private static final String PREFS = "push_flag_history";

    private final SharedPreferences mPreferences;
    private final String mKey;

    public SingleFlagHistory(Context context, String key) {
        mPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mKey = key;
    }

    public boolean isSet() {
        // A key never written reads as false.
        return mPreferences.getBoolean(mKey, false);
    }

    public void set(boolean value) {
        // apply updates the value in memory at once and writes it to disk later.
        mPreferences.edit().putBoolean(mKey, value).apply();
    }
}
