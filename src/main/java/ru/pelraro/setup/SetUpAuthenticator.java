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
import ru.pelraro.auth.request.SingleRequest;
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
     * The OAuth settings of another mail service (Google, Microsoft, Yahoo, Yandex): its sign-in
     * page and token addresses on the host of the setting "oauth_<service>" (PreferenceHost), the
     * app's redirect address. The app's client ids and secrets with those services are not part of
     * this build: empty.
     */
    private static class ServiceParams extends OauthParamsProvider {

        private final String service;

        ServiceParams(String service) {
            this.service = service;
        }

        @Override
        public OauthParams getOauthParams(String accountType, Context context) {
            SingleRequest.PreferenceHost host = new SingleRequest.PreferenceHost(context, "oauth_" + service,
                    "https", service + ".oauth.example");
            return new OauthParams.Builder()
                    .setAuthUrl(host.getUrlBuilder().appendEncodedPath("oauth2/" + service + "/authorize").build().toString())
                    .setTokenUrl(host.getUrlBuilder().appendEncodedPath("oauth2/" + service + "/token").build().toString())
                    .setRedirectUri(context.getPackageName() + ":/oauth2redirect/" + service)
                    .setScope("email")
                    .build();
        }
    }

    /**
     * Google (1), Microsoft (2), Yahoo (3) and Yandex (4) as ServiceParams, VK Connect's settings
     * from its provider; the others are not part of this build, so their params are empty.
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
            return new ServiceParams("google");
        }

        @Override
        public OauthParamsProvider getProvider2() {
            return new ServiceParams("outlook");
        }

        @Override
        public OauthParamsProvider getProvider3() {
            return new ServiceParams("yahoo");
        }

        @Override
        public OauthParamsProvider getProvider4() {
            return new ServiceParams("yandex");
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
