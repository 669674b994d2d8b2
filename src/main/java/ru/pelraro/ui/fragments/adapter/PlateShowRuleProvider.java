/*
 * Lists device account names that the app does not yet hold as its own accounts. Each public
 * method reads names through the app's AccountManagerWrapper, gathers them into a fresh set and
 * subtracts the names of app-type accounts, matching by exact string equality.
 */
package ru.pelraro.ui.fragments.adapter;

import android.accounts.Account;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AccountManagerWrapper;

/**
 * The device accounts that the add-account plates offer: those whose address is not yet an
 * account of the app.
 */
public class PlateShowRuleProvider {

    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    private static final String APP_ACCOUNT_TYPE = "com.my.mail";

    public static Set<String> getGoogleAccounts(Context context) {
        return names(Authenticator.getAccountManager(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE));
    }

    public static Set<String> getAddableGoogleAccounts(Context context) {
        Set<String> accounts = getGoogleAccounts(context);
        // Changes only the fresh set that names built; for example, {a@x, b@y} minus app accounts
        // {a@x} gives {b@y}.
        accounts.removeAll(getAppAccounts(context));
        return accounts;
    }

    /**
     * Every device account named by a valid email address, less the app's own accounts.
     */
    public static Set<String> getFreeEmailAccounts(Context context) {
        AccountManagerWrapper manager = Authenticator.getAccountManager(context);
        Set<String> accounts = new HashSet<>();
        // Accounts of every type are read, so an address held under two types appears once.
        for (String name : names(manager.getAccounts())) {
            if (Authenticator.isValidEmail(name)) {
                accounts.add(name);
            }
        }
        accounts.removeAll(getAppAccounts(context));
        return accounts;
    }

    private static Set<String> getAppAccounts(Context context) {
        return names(Authenticator.getAccountManager(context).getAccountsByType(APP_ACCOUNT_TYPE));
    }

    /**
     * An empty array gives an empty set, and duplicate names collapse into one entry.
     */
    private static Set<String> names(Account[] accounts) {
        Set<String> names = new HashSet<>();
        for (Account account : accounts) {
            names.add(account.name);
        }
        return names;
    }
}
