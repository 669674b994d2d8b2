package ru.pelraro.auth.request;

import ru.pelraro.auth.Authenticator;

/**
 * The service whose sign-in an address uses, with the authenticator type that signs it in.
 */
public enum OAuthProvider {
    MAILRU(Authenticator.Type.DEFAULT),
    GOOGLE(Authenticator.Type.OAUTH),
    OUTLOOK(Authenticator.Type.OUTLOOK_OAUTH),
    YAHOO(Authenticator.Type.YAHOO_OAUTH),
    YANDEX(Authenticator.Type.YANDEX_OAUTH);

    private final Authenticator.Type mType;

    OAuthProvider(Authenticator.Type type) {
        mType = type;
    }

    public Authenticator.Type getType() {
        return mType;
    }
}
