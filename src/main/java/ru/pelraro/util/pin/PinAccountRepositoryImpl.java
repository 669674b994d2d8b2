/*
 * Stores PIN data as user data of accounts through the account manager wrapper, limited to the
 * accounts of the one type named in getAccounts.
 */
package ru.pelraro.util.pin;

import android.accounts.Account;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.pin.PinAccountRepository;

/**
 * Keeps the PIN data in the user data of the mail accounts on the device.
 */
public class PinAccountRepositoryImpl implements PinAccountRepository {

    private final AccountManagerWrapper accountManager;

    public PinAccountRepositoryImpl(AccountManagerWrapper accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public List<Account> getAccounts() {
        // Arrays.asList gives a fixed-size list over the returned array, so adding to or removing
        // from it throws UnsupportedOperationException.
        return Arrays.asList(accountManager.getAccountsByType("com.my.mail"));
    }

    @Override
    public void setAccountData(Account account, String key, String value) {
        // A value set here under a key is what getAccountData returns for the same account and
        // key.
        accountManager.setUserData(account, key, value);
    }

    @Override
    public String getAccountData(Account account, String key) {
        return accountManager.getUserData(account, key);
    }
}
