/*
 * Wraps the Android AccountManager with in-memory caches of accounts per type and of user data.
 * Account lookups try the cache first and query AccountManager only when the cached answer is
 * empty. User-data writes update the cache and then call writeUserData. Removing an account clears
 * every cache, and the cache is reloaded when the removal callback fires. A single lock guards the
 * account map and the user-data cache, and passwords of DEFAULT-type accounts add a logging
 * constraint.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CachingAccountManagerWrapper")
public class CachingAccountManagerWrapper extends BypassAccountManagerWrapper {

    private Log log = Log.getLog(CachingAccountManagerWrapper.class);

    /**
     * Names the "user_password" JSON parameter; it is used by the per-password constraint in
     * getPassword and by passwordFormatConstraint.
     */
    private static final Formats.ParamFormat passwordFormat = Formats.newJsonFormat("user_password");

    /**
     * Guards accountsByType and userDataCache; every cache read and write below synchronises on
     * it.
     */
    private final Object lock = new Object();

    private final Map<String, Set<Account>> accountsByType;
    private final AccountManagerUserDataCache userDataCache;

    /**
     * True only after getAccounts has loaded the full list; per-type loads never set it, and
     * clearCachedAccounts resets it.
     */
    private volatile boolean allAccountsLoaded;

    private final Context context;

    public CachingAccountManagerWrapper(Context context) {
        super(context);
        this.context = context;
        userDataCache = new AccountManagerUserDataCache(new AccountManagerUserDataNative(context));
        accountsByType = new HashMap<>();
    }

    AccountManager getAccountManager() {
        return AccountManager.get(context.getApplicationContext());
    }

    @Override
    @Deprecated
    public AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler) {
        log.i("Removing account " + account);
        // Caches are cleared before the removal starts. The "mark_to_remove" flag goes straight to
        // AccountManager, not through the user-data cache, and the wrapped callback reloads the
        // cache once removal completes.
        clearCachedAccounts();
        getAccountManager().setUserData(account, "mark_to_remove", "remove_it");
        return super.removeAccount(account, new RefreshingCacheCallbackWrapper<>(callback, this), handler);
    }

    @Override
    public boolean addAccountExplicitly(Account account, String password, Bundle userData) {
        boolean result = getAccountManager().addAccountExplicitly(account, password, userData);

        // An empty map means nothing is cached yet, so the new account is left for the next lookup
        // to load from AccountManager.
        if (result && !accountsByType.isEmpty()) {
            cacheAccount(account);
        }
        return result;
    }

    @Override
    public void refreshCache() {
        resetCache();
    }

    @Override
    public Account[] getAccountsByType(String type) {
        Account[] accounts = getCachedAccountsByType(type);
        // An empty cached result counts as a miss. Empty arrays are never cached, so a type with
        // no accounts queries AccountManager on every call.
        if (accounts.length == 0) {
            accounts = getAccountManager().getAccountsByType(type);
            cacheAccountsByType(accounts, type);
        }
        return accounts;
    }

    @Override
    public Account[] getAccounts() {
        Account[] accounts = getAllCachedAccounts();
        // Example: after getAccountsByType cached two accounts of one type, allAccountsLoaded is
        // still false, so this reloads the full list and merges it into the per-type sets.
        if (!allAccountsLoaded || accounts.length == 0) {
            accounts = getAccountManager().getAccounts();
            cacheAccounts(accounts);
            allAccountsLoaded = true;
        }
        return accounts;
    }

    @Override
    public String peekAuthToken(Account account, String type) {
        return getAccountManager().peekAuthToken(account, type);
    }

    @Override
    public void invalidateAuthToken(String accountType, String token) {
        getAccountManager().invalidateAuthToken(accountType, token);
    }

    @Override
    public void setPassword(Account account, String password) {
        getAccountManager().setPassword(account, password);
    }

    @Override
    public String getPassword(Account account) {
        String password = getAccountManager().getPassword(account);
        // Keep the password of a default account out of the logs
        if (password != null &&  isDefaultAccountType(this, account)) {
            Log.addConstraint(Constraints.newFormatViolationConstraint(password, passwordFormat));
        }
        return password;
    }

    @Override
    public void clearPassword(Account account) {
        getAccountManager().clearPassword(account);
    }

    @Override
    public void setAuthToken(Account account, String authTokenType, String authToken) {
        getAccountManager().setAuthToken(account, authTokenType, authToken);
    }

    @Override
    public String getUserData(Account account, String key) {
        synchronized (lock) {
            // Reads go only to the user-data cache, under the lock.
            return userDataCache.getUserData(account, key);
        }
    }

    @Override
    public void setUserData(Account account, String key, String value) {
        synchronized (lock) {
            // The cache is updated before writeUserData is called, and both run under the lock, so
            // no other user-data call can run between them.
            userDataCache.setUserData(account, key, value);
            writeUserData(account, key, value);
        }
    }

    protected Account[] getCachedAccountsByType(String type) {
        synchronized (lock) {
            Set<Account> accountsOfType = accountsByType.get(type);
            if (accountsOfType != null) {
                // Returns a new array, so callers cannot change the cached set through it.
                return accountsOfType.toArray(new Account[accountsOfType.size()]);
            }
            return new Account[0];
        }
    }

    protected Account[] getAllCachedAccounts() {
        // Merges every per-type set into one set; the lock is released before the array is built.
        Set<Account> result = new HashSet<>();
        synchronized (lock) {
            for (Set<Account> accounts : accountsByType.values()) {
                result.addAll(accounts);
            }
        }
        return result.toArray(new Account[result.size()]);
    }

    protected void cacheAccount(Account account) {
        synchronized (lock) {
            Set<Account> byType = accountsByType.get(account.type);
            // Creates a type's set on first use.
            if (byType == null) {
                byType = new HashSet<>();
                accountsByType.put(account.type, byType);
            }
            byType.add(account);
        }
    }

    protected void cacheAccountsByType(Account[] accounts, String type) {
        synchronized (lock) {
            // Null or empty arrays are ignored, so a type with no accounts never gets a map entry.
            if (accounts != null && accounts.length != 0) {
                Set<Account> byType = accountsByType.get(type);
                if (byType == null) {
                    byType = new HashSet<>(accounts.length);
                    accountsByType.put(type, byType);
                }
                Collections.addAll(byType, accounts);
            }
        }
    }

    protected void cacheAccounts(Account[] accounts) {
        synchronized (lock) {
            for (Account account : accounts) {
                // Re-entering the same lock inside cacheAccount is allowed because intrinsic locks
                // are re-entrant.
                cacheAccount(account);
            }
        }
    }

    protected void clearCachedAccounts() {
        synchronized (lock) {
            accountsByType.clear();
            allAccountsLoaded = false;
            // Clears the user-data cache together with the accounts, so no stale values stay after
            // a removal.
            userDataCache.clearCache();
        }
    }

    protected void resetCache() {
        synchronized (lock) {
            clearCachedAccounts();
            // Reloads while still holding the lock; getAccounts re-enters it through the cache
            // methods.
            getAccounts();
        }
    }

    public static boolean isDefaultAccountType(AccountManagerWrapper manager, Account account) {
        final String accountType = manager.getUserData(account, "type");
        // Enum.valueOf throws IllegalArgumentException when the stored type is not a constant name
        // of Authenticator.Type.
        return accountType != null && Authenticator.Type.valueOf(accountType).equals(Authenticator.Type.DEFAULT);
    }

    public static FilteringStrategy.Constraint passwordFormatConstraint() {
        // Matches by the parameter name, unlike the per-password constraint added in getPassword.
        return Constraints.newParamNamedConstraint(passwordFormat);
    }

    static class RefreshingCacheCallbackWrapper<V> implements AccountManagerCallback<V> {
        private final AccountManagerCallback<V> callback;
        private final CachingAccountManagerWrapper wrapper;

        RefreshingCacheCallbackWrapper(AccountManagerCallback<V> callback, CachingAccountManagerWrapper wrapper) {
            this.callback = callback;
            this.wrapper = wrapper;
        }

        @Override
        public void run(AccountManagerFuture<V> future) {
            // The cache is refreshed before the caller's callback runs, so that callback already
            // sees the reloaded accounts; a null callback is allowed.
            wrapper.refreshCache();
            if (callback != null) {
                callback.run(future);
            }
        }
    }
}
