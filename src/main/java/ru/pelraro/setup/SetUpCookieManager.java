package ru.pelraro.setup;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import ru.pelraro.MailApplication;

/**
 * Gives the HTTP client a cookie store, so the cookies a server sets (the account's authorization)
 * go with the later requests to it. A store set earlier is kept.
 */
class SetUpCookieManager implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        }
    }
}
