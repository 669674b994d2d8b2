package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.auth.AccountManagerWrapper;

/**
 * Adds an account of the mail database to the account manager, with its password and the user
 * data put beforehand.
 */
public class AddAccountToAccountManager {

    private final AccountManagerWrapper accountManager;
    private final Account account;
    private final String password;
    private final Bundle userData = new Bundle();

    public AddAccountToAccountManager(AccountManagerWrapper accountManager, Account account, String password) {
        this.accountManager = accountManager;
        this.account = account;
        this.password = password;
    }

    public AddAccountToAccountManager putUserData(String key, String value) {
        userData.putString(key, value);
        return this;
    }

    /**
     * False when the account manager did not add the account (it is there already, or refused).
     */
    public boolean addAccount() {
        return accountManager.addAccountExplicitly(account, password, new Bundle(userData));
    }
}
