package ru.pelraro.logic.sync;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import java.io.IOException;

/**
 * Reads the result of an account manager request as soon as it is made (the future must be done,
 * as it is in an AccountManagerCallback) and tells how it ended: the account's name on success, an
 * authentication failure when the request was cancelled or refused, a network failure otherwise.
 */
public abstract class AccountManagerCallbackHandler {

    public AccountManagerCallbackHandler(AccountManagerFuture<Bundle> future) {
        try {
            Bundle result = future.getResult();
            onSuccess(result != null ? result.getString(AccountManager.KEY_ACCOUNT_NAME) : null);
        } catch (OperationCanceledException | AuthenticatorException e) {
            onAuthFail();
        } catch (IOException e) {
            onNetworkException();
        }
    }

    public abstract void onSuccess(String username);

    public abstract void onAuthFail();

    public abstract void onNetworkException();
}
