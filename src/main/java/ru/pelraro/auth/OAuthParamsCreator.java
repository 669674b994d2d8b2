/*
 * Forwards each numbered provider request to the wrapped factory without caching, so every call
 * returns whatever the factory returns at that time. O2AuthApp reads providers 6, 7 and 8 through
 * this class.
 */
package ru.pelraro.auth;

public class OAuthParamsCreator {

    /**
     * Every getter delegates here, so replacing the factory changes all eight providers.
     */
    private final OAuthParamsFactory factory;

    public OAuthParamsCreator(OAuthParamsFactory factory) {
        this.factory = factory;
    }

    public OauthParamsProvider getProvider1() {
        return factory.getProvider1();
    }

    public OauthParamsProvider getProvider2() {
        return factory.getProvider2();
    }

    public OauthParamsProvider getProvider3() {
        return factory.getProvider3();
    }

    public OauthParamsProvider getProvider4() {
        return factory.getProvider4();
    }

    public OauthParamsProvider getProvider5() {
        return factory.getProvider5();
    }

    public OauthParamsProvider getProvider6() {
        return factory.getProvider6();
    }

    public OauthParamsProvider getProvider7() {
        return factory.getProvider7();
    }

    public OauthParamsProvider getProvider8() {
        return factory.getProvider8();
    }
}
