package ru.pelraro.auth.webview;

import java.io.Serializable;

import ru.pelraro.auth.Authenticator;

/**
 * What another service's OAuth screen gave for an account: its login and refresh token, and the
 * way it signs in.
 */
public class TokensHolder implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Authenticator.Type mType;
    private final String mLogin;
    private final String mRefreshToken;

    public TokensHolder(Authenticator.Type type, String login, String refreshToken) {
        mType = type;
        mLogin = login;
        mRefreshToken = refreshToken;
    }

    public Authenticator.Type getType() {
        return mType;
    }

    public String getLogin() {
        return mLogin;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }
}
