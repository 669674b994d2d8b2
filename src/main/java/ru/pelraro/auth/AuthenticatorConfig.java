/*
 * Process-wide singleton holding the OAuth parameter creator and a config provider. init must run
 * before getInstance, which throws otherwise. Calling init again replaces the instance and resets
 * the enabled switch to true. Availability combines that local switch with the provider.
 */
package ru.pelraro.auth;

public class AuthenticatorConfig {
    /**
     * volatile so that a thread calling getInstance sees the instance published by init on another
     * thread.
     */
    private static volatile AuthenticatorConfig instance = null;
    private volatile boolean enabled = true;
    private final OAuthParamsCreator paramsCreator;
    private final AuthConfigProvider configProvider;

    private AuthenticatorConfig(OAuthParamsCreator paramsCreator, AuthConfigProvider configProvider) {
        this.paramsCreator = paramsCreator;
        this.configProvider = configProvider;
    }

    public static void init(OAuthParamsCreator creator,
                             AuthConfigProvider configProvider) {
        instance = new AuthenticatorConfig(creator, configProvider);
    }

    public static AuthenticatorConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must call init() first");
        }
        return instance;
    }

    public OAuthParamsCreator getParamsCreator() {
        return paramsCreator;
    }

    public String getProviderName() {
        return configProvider.getProviderName();
    }

    public void setEnabled(boolean e) {
        enabled = e;
    }

    public boolean isAvailable() {
        // setEnabled(false) makes this false whatever the provider says. The two login checks
        // below never consult enabled.
        return enabled && configProvider.isAvailable();
    }

    public boolean isLoginAllowed() {
        return configProvider.isLoginAllowed();
    }

    public boolean isSocialLoginAllowed() {
        return configProvider.isSocialLoginAllowed();
    }
}
