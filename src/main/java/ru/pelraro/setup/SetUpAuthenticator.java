package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.OauthParams;
import ru.pelraro.auth.AuthConfigProvider;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.OAuthParamsCreator;
import ru.pelraro.auth.OAuthParamsFactory;
import ru.pelraro.auth.OauthParamsProvider;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.auth.VKConnectParamsProvider;

/**
 * Makes the application's account manager wrapper now, so that the set-ups after this one
 * (PinValidationService first) find it through Authenticator.from; and sets up the sign-in's
 * AuthenticatorConfig, which the sign-in strategies, O2AuthApp and the read screen ask for: the
 * OAuth settings of each service and what the app's configuration allows.
 */
class SetUpAuthenticator implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        Authenticator.getAccountManagerWrapper(application);
        AuthenticatorConfig.init(new OAuthParamsCreator(new Params()), new ConfigProvider(application));
    }

    /**
     * VK Connect's settings from its provider; the other services' client settings are not part
     * of this build, so their params are empty.
     */
    private static class Params implements OAuthParamsFactory {

        private final OauthParamsProvider none = new OauthParamsProvider() {
            @Override
            public OauthParams getOauthParams(String accountType, Context context) {
                return new OauthParams.Builder().build();
            }
        };

        @Override
        public OauthParamsProvider getProvider1() {
            return none;
        }

        @Override
        public OauthParamsProvider getProvider2() {
            return none;
        }

        @Override
        public OauthParamsProvider getProvider3() {
            return none;
        }

        @Override
        public OauthParamsProvider getProvider4() {
            return none;
        }

        @Override
        public OauthParamsProvider getProvider5() {
            return new VKConnectParamsProvider();
        }

        @Override
        public OauthParamsProvider getProvider6() {
            return none;
        }

        @Override
        public OauthParamsProvider getProvider7() {
            return none;
        }

        @Override
        public OauthParamsProvider getProvider8() {
            return none;
        }
    }

    /**
     * The sign-in as the configuration allows it: OAuth when "oauth_enabled" is on, social sign-in
     * when the social login config is.
     */
    private static class ConfigProvider implements AuthConfigProvider {

        private final Context context;

        ConfigProvider(Context context) {
            this.context = context;
        }

        private Configuration configuration() {
            return ConfigurationRepository.from(context).getConfiguration();
        }

        @Override
        public String getProviderName() {
            return Authenticator.ValidAccountTypes.MAIL_RU.getValue();
        }

        @Override
        public boolean isAvailable() {
            return configuration().getOauthEnabled();
        }

        @Override
        public boolean isLoginAllowed() {
            return true;
        }

        @Override
        public boolean isSocialLoginAllowed() {
            return configuration().getSocialLoginConfig().isEnabled();
        }
    }
}
