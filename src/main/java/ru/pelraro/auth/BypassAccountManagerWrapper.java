/*
 * Delegates each account operation to the platform AccountManager and adds per-key listeners for
 * user data. Only user-data writes made through setUserData or writeUserData reach the listeners;
 * passwords, auth tokens and the user data bundle given to addAccountExplicitly notify nobody. The
 * listener map is shared across threads, and addListener and writeUserData both lock on it.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes every call straight to Android's AccountManager and tells the listeners of a key when
 * its user data is written.
 */
public class BypassAccountManagerWrapper implements AccountManagerWrapper {

    private final Context context;
    /**
     * Keyed by user-data key, not by account: a listener for a key hears writes to that key on
     * every account.
     */
    private final Map<String, List<AccountManagerListener>> listeners = new HashMap<>();

    public BypassAccountManagerWrapper(Context context) {
        // Keeps the application context, so a wrapper built from an activity does not hold that
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * AccountManager.get is asked on each call; the wrapper keeps no account data of its own.
     */
    private AccountManager manager() {
        return AccountManager.get(context);
    }

    @Override
    public Account[] getAccountsByType(String type) {
        return manager().getAccountsByType(type);
    }

    @Override
    public Account[] getAccounts() {
        return manager().getAccounts();
    }

    @Override
    public String getUserData(Account account, String key) {
        // Routes through readUserData, so a subclass that overrides it changes this public entry
        // too.
        return readUserData(account, key);
    }

    @Override
    public String readUserData(Account account, String key) {
        return manager().getUserData(account, key);
    }

    @Override
    public void setUserData(Account account, String key, String value) {
        writeUserData(account, key, value);
    }

    protected void writeUserData(Account account, String key, String value) {
        // The value is stored before any listener runs, so a listener that reads it back sees the
        // new value.
        manager().setUserData(account, key, value);
        List<AccountManagerListener> keyListeners;
        synchronized (listeners) {
            keyListeners = listeners.get(key);
            // A copy is taken under the lock and iterated outside it, so listeners run without
            // holding the lock and a listener that calls addListener does not change the list
            // being walked.
            keyListeners = keyListeners == null ? null : new ArrayList<>(keyListeners);
        }
        if (keyListeners != null) {
            for (AccountManagerListener listener : keyListeners) {
                // Runs synchronously on the writer's thread, in registration order; an exception
                // from one listener stops the rest.
                listener.notifyChanged(account, key, value);
            }
        }
    }

    @Override
    public String getPassword(Account account) {
        return manager().getPassword(account);
    }

    @Override
    public void setPassword(Account account, String password) {
        manager().setPassword(account, password);
    }

    @Override
    public void clearPassword(Account account) {
        manager().clearPassword(account);
    }

    @Override
    public String peekAuthToken(Account account, String authTokenType) {
        return manager().peekAuthToken(account, authTokenType);
    }

    @Override
    public void setAuthToken(Account account, String authTokenType, String authToken) {
        manager().setAuthToken(account, authTokenType, authToken);
    }

    @Override
    public void invalidateAuthToken(String accountType, String authToken) {
        manager().invalidateAuthToken(accountType, authToken);
    }

    @Override
    public boolean addAccountExplicitly(Account account, String password, Bundle userData) {
        return manager().addAccountExplicitly(account, password, userData);
    }

    @Override
    @SuppressWarnings("deprecation")
    public AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler) {
        // Uses the removeAccount overload without an Activity, hence the deprecation suppression.
        return manager().removeAccount(account, callback, handler);
    }

    @Override
    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
            Bundle addAccountOptions, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return manager().addAccount(accountType, authTokenType, requiredFeatures, addAccountOptions, activity, callback, handler);
    }

    @Override
    public AccountManagerFuture<Bundle> updateCredentials(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return manager().updateCredentials(account, authTokenType, options, activity, callback, handler);
    }

    @Override
    public void addListener(String key, AccountManagerListener listener) {
        synchronized (listeners) {
            List<AccountManagerListener> keyListeners = listeners.get(key);
            if (keyListeners == null) {
                keyListeners = new ArrayList<>();
                listeners.put(key, keyListeners);
            }
            // Duplicates are not filtered: a listener added twice hears each write twice.
            keyListeners.add(listener);
        }
    }

    /**
     * Nothing to refresh, since every read goes straight to AccountManager.
     */
    @Override
    public void refreshCache() {
    }
}
