package ru.pelraro.auth;

import android.accounts.Account;

import java.util.List;

/**
 * Hears which of the device's accounts another app may sign in with (GetActiveAccounts).
 */
public interface SdkAuthListener {

    void onSuitableAccounts(List<Account> accounts, boolean isInternal);

    void showUnknownClient();

    void onAccountsUnavailable();
}
