package ru.pelraro.auth.webview;

import ru.pelraro.auth.Authenticator;

/**
 * Google sign-in. Google's own sign-in library has no stand-in here, so the sign-in runs as
 * Google's OAuth 2 page in a web view; the settings come in the arguments (or their
 * "login_extra_google_refresh_token" bundle).
 */
public class NativeGoogleSignInFragment extends BaseOauth2AccessTokenFragment {

    @Override
    protected Authenticator.Type getType() {
        return Authenticator.Type.OAUTH;
    }

    @Override
    protected String getParamsKey() {
        return "login_extra_google_refresh_token";
    }
}
