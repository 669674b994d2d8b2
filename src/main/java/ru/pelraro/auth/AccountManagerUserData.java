package ru.pelraro.auth;

import android.accounts.Account;

/**
 * User data stored with an account.
 */
public interface AccountManagerUserData {

    String getUserData(Account account, String key);

    void setUserData(Account account, String key, String value);
}
