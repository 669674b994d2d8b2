package ru.pelraro.auth.webview;

import ru.pelraro.auth.Authenticator;

/**
 * Microsoft (Outlook, Hotmail, Live) sign-in in a web view; the settings come from the sign-in strategy's "login_extra_outlook_refresh_token" bundle.
 */
public class OutlookOauth2AccessTokenFragment extends BaseOauth2AccessTokenFragment {

    @Override
    protected Authenticator.Type getType() {
        return Authenticator.Type.OUTLOOK_OAUTH;
    }

    @Override
    protected String getParamsKey() {
        return "login_extra_outlook_refresh_token";
    }
}
