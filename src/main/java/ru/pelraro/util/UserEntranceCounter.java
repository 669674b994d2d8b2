package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How many times the user entered the app with each account, kept in the app's preferences by
 * the account's login.
 */
public class UserEntranceCounter {

    private static final String PREFS_NAME = "user_entrance_counter";

    private static volatile UserEntranceCounter sInstance;

    private final SharedPreferences mPreferences;

    private UserEntranceCounter(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static UserEntranceCounter getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserEntranceCounter.class) {
                if (sInstance == null) {
                    sInstance = new UserEntranceCounter(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 0 for an account the user never entered with.
     */
    public int getEntranceCount(String login) {
        return mPreferences.getInt(login, 0);
    }
}
