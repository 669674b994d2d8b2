/*
 * Reads and writes an account's user data through the platform AccountManager, which each call
 * looks up again from the stored context.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * User data read from and written to Android's AccountManager.
 */
public class AccountManagerUserDataNative implements AccountManagerUserData {

    private final Context context;

    public AccountManagerUserDataNative(Context context) {
        // Keeps the application context instead of the one passed in, so a long-lived instance
        // holds no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getUserData(Account account, String key) {
        return AccountManager.get(context).getUserData(account, key);
    }

    @Override
    public void setUserData(Account account, String key, String value) {
        AccountManager.get(context).setUserData(account, key, value);
    }
}
