package ru.pelraro.auth;

import android.content.Context;

import ru.pelraro.OauthParams;

/**
 * The OAuth settings of one service for an account type of the app.
 */
public abstract class OauthParamsProvider {
    public abstract OauthParams getOauthParams(String accountType, Context context);
}
