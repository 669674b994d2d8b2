package ru.pelraro.auth.webview;

import ru.pelraro.auth.Authenticator;

/**
 * Yandex sign-in in a web view; the settings come from the sign-in strategy's "login_extra_yandex_refresh_token" bundle.
 */
public class YandexOauth2AccessTokenFragment extends BaseOauth2AccessTokenFragment {

    @Override
    protected Authenticator.Type getType() {
        return Authenticator.Type.YANDEX_OAUTH;
    }

    @Override
    protected String getParamsKey() {
        return "login_extra_yandex_refresh_token";
    }
}
