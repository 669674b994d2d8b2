package ru.pelraro.auth;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

/**
 * How the authenticator gets a token of one kind for an account of one type: the AccountManager
 * answer (the token, an error, or the intent of a screen that must sign in again).
 */
public interface Strategy {
    Bundle getAuthToken(Context context, MailAccount account, String authTokenType, Bundle options)
            throws NetworkErrorException;
}
