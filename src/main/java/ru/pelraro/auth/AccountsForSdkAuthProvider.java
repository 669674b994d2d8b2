/*
 * Narrows "com.my.mail" accounts down to those usable for SDK auth, reading user data through the
 * AccountManagerWrapper obtained from Authenticator. An account qualifies only if its "type" is
 * DEFAULT and its name has a supported domain, it is not marked unauthorized, and its transport is
 * not IMAP. getAccounts applies this test to every account of that type; hasAccount applies it to
 * a single name.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.util.DomainUtils;

/**
 * Selects the accounts usable for SDK auth: default type, authorized and not IMAP.
 */
public class AccountsForSdkAuthProvider {
    private AccountManagerWrapper accountManager;

    public AccountsForSdkAuthProvider(Context context) {
        accountManager = Authenticator.getAccountManagerWrapper(context);
    }

    /**
     * A null or empty login is never an SDK account. Otherwise only the user data of a "com.my.mail"
     * account with that name is checked.
     */
    public boolean hasAccount(final String login) {
        boolean hasAccount = false;
        if (!TextUtils.isEmpty(login)) {
            final Account account = new Account(login, "com.my.mail");
            hasAccount = isSdkAccount(account);
        }
        return hasAccount;
    }

    public boolean isSdkAccount(final Account account) {
        // && short-circuits, so later user-data reads are skipped once an earlier check fails.
        return isDefaultType(account) && isAuthorized(account) && isNotImap(account);
    }

    public List<Account> getAccounts() {
        List<Account> accountList = new ArrayList<>();
        for (Account acc : accountManager.getAccountsByType("com.my.mail")) {
            if (isSdkAccount(acc)) {
                accountList.add(acc);
            }
        }
        return accountList;
    }

    private boolean isDefaultType(final Account account) {
        final String accountType = accountManager.readUserData(account, "type");
        // A missing "type" value fails, because TextUtils.equals(null, "DEFAULT") is false.
        return TextUtils.equals(accountType, Authenticator.Type.DEFAULT.name()) && DomainUtils.isSupportedDomain(account.name);
    }

    private boolean isAuthorized(final Account account) {
        final String value = accountManager.readUserData(account, "key_unauthorized");
        // A missing marker (null) counts as authorized; only the exact "value_unauthorized" string
        // excludes an account.
        return !TextUtils.equals("value_unauthorized", value);
    }

    private boolean isNotImap(final Account account) {
        final String type = accountManager.readUserData(account, "transport_type");
        // A missing transport type counts as not IMAP.
        return !TextUtils.equals("IMAP", type);
    }

    public AccountManagerWrapper getAccountManager() {
        return accountManager;
    }
}
