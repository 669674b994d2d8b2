package ru.pelraro.auth.webview;

import ru.pelraro.auth.Authenticator;

/**
 * Yahoo sign-in in a web view; the settings come from the sign-in strategy's "login_extra_yahoo_refresh_token" bundle.
 */
public class YahooOauth2AccessTokenFragment extends BaseOauth2AccessTokenFragment {

    @Override
    protected Authenticator.Type getType() {
        return Authenticator.Type.YAHOO_OAUTH;
    }

    @Override
    protected String getParamsKey() {
        return "login_extra_yahoo_refresh_token";
    }
}
