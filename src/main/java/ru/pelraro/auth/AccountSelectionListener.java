/*
 * Callbacks reporting that an account was selected or that the selection was cleared.
 */
package ru.pelraro.auth;

import android.accounts.Account;

public interface AccountSelectionListener {
    void onAccountSelected(Account account);

    void onSelectionCleared();
}
