package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The app's access to the accounts it keeps in Android's AccountManager.
 */
public interface AccountManagerWrapper {

    Account[] getAccountsByType(String type);

    Account[] getAccounts();

    String getUserData(Account account, String key);

    /**
     * Reads the value straight from AccountManager, past any cache.
     */
    String readUserData(Account account, String key);

    void setUserData(Account account, String key, String value);

    String getPassword(Account account);

    void setPassword(Account account, String password);

    void clearPassword(Account account);

    String peekAuthToken(Account account, String authTokenType);

    void setAuthToken(Account account, String authTokenType, String authToken);

    void invalidateAuthToken(String accountType, String authToken);

    boolean addAccountExplicitly(Account account, String password, Bundle userData);

    AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler);

    AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
            Bundle addAccountOptions, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler);

    AccountManagerFuture<Bundle> updateCredentials(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler);

    /**
     * The listener hears every change of the user data under key, on any account.
     */
    void addListener(String key, AccountManagerListener listener);

    void refreshCache();

    /**
     * Reads the accounts of the account manager again (a caching wrapper drops its cache).
     */
    default void refresh() {
        refreshCache();
    }
}
