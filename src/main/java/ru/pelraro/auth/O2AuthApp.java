/*
 * Pairs each app that can use O2 auth with an OAuth parameter provider and its package name. The
 * providers are read from AuthenticatorConfig's creator when the enum class initialises, so
 * whatever getInstance returns at that moment stays fixed for the whole process.
 */
package ru.pelraro.auth;

public enum O2AuthApp {
    MAIL(AuthenticatorConfig.getInstance().getParamsCreator().getProvider6(), "ru.pelraro.mailapp"),
    CLOUD(AuthenticatorConfig.getInstance().getParamsCreator().getProvider7(), "ru.pelraro.cloud"),
    CLOUD_TEST(AuthenticatorConfig.getInstance().getParamsCreator().getProvider8(), "ru.pelraro.cloud.test");

    private final OauthParamsProvider mParamsProvider;
    private final String mPackageName;

    O2AuthApp(OauthParamsProvider paramsProvider, String packageName) {
        mParamsProvider = paramsProvider;
        mPackageName = packageName;
    }

    public OauthParamsProvider getOauthParamsProvider() {
        return mParamsProvider;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
