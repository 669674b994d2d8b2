/*
 * Holds the credentials from a completed registration: either OAuth access and refresh tokens or a
 * session cookie, depending on which constructor ran. The fields the chosen constructor does not
 * set stay null.
 */
package ru.pelraro.registration.ui;

import ru.pelraro.auth.request.AuthorizeRequestCommand;

public class RegistrationResultImpl implements SignupConfirmDelegate.RegistrationResult {
    private String mAccess;
    private String mRefresh;
    private String mCookie;

    public RegistrationResultImpl(AuthorizeRequestCommand.OAuthTokensResult result) {
        mAccess = result.getAccessToken();
        mRefresh = result.getRefreshToken();
    }

    public RegistrationResultImpl(AuthorizeRequestCommand.MpopCookieResult result) {
        mCookie = result.getCookie();
    }

    @Override
    public String getCookie() {
        return mCookie;
    }

    @Override
    public String getAccessToken() {
        return mAccess;
    }

    @Override
    public String getRefreshToken() {
        return mRefresh;
    }
}
