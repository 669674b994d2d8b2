package ru.pelraro.logic.content;

import android.accounts.Account;

/**
 * An account of the system's account manager with the password stored for it.
 */
public class AccountAndPassword {

    private final Account account;
    private final String password;

    public AccountAndPassword(Account account, String password) {
        this.account = account;
        this.password = password;
    }

    public Account getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
