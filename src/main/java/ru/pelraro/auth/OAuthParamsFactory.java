package ru.pelraro.auth;

/**
 * The OAuth settings of the services the app signs in with: 1 Google, 2 Outlook, 3 Yahoo,
 * 4 Yandex, 5 VK Connect; 6, 7 and 8 the mail service's own clients (O2AuthApp MAIL, CLOUD and
 * CLOUD_TEST).
 */
public interface OAuthParamsFactory {
    OauthParamsProvider getProvider1();

    OauthParamsProvider getProvider2();

    OauthParamsProvider getProvider3();

    OauthParamsProvider getProvider4();

    OauthParamsProvider getProvider5();

    OauthParamsProvider getProvider6();

    OauthParamsProvider getProvider7();

    OauthParamsProvider getProvider8();
}
