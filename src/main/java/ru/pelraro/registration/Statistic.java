package ru.pelraro.registration;

import android.content.SharedPreferences;

/**
 * Marks, for the analytics of the next start, that a mailbox was registered and how the user
 * entered.
 */
public final class Statistic {

    private static final String KEY_REGISTRATION = "statistic_registration_flag";
    private static final String KEY_ENTER_TYPE = "statistic_enter_type";

    private Statistic() {
    }

    public static boolean getRegistrationFlag(SharedPreferences prefs) {
        return prefs.getBoolean(KEY_REGISTRATION, false);
    }

    public static void setRegistrationFlag(SharedPreferences prefs, boolean registered) {
        prefs.edit().putBoolean(KEY_REGISTRATION, registered).apply();
    }

    public static int getEnterType(SharedPreferences prefs) {
        return prefs.getInt(KEY_ENTER_TYPE, 0);
    }

    public static void setEnterType(SharedPreferences prefs, int type) {
        prefs.edit().putInt(KEY_ENTER_TYPE, type).apply();
    }
}
