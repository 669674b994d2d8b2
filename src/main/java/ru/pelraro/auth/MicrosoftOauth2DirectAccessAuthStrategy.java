/*
 * Specialises the Microsoft O2 strategy to refresh tokens directly against a fixed https token
 * endpoint, ignoring the bundle when choosing the host. createAccessRefresh builds a Microsoft
 * refresh request from that host, the refresh token, and the OAuth parameters for the account type
 * from the given app's provider.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import ru.pelraro.auth.request.OAuthAccessRefresh;
import ru.pelraro.auth.request.OAuthAccessRefreshMicrosoft;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProvider.SignCreator;

public class MicrosoftOauth2DirectAccessAuthStrategy extends MicrosoftO2AuthStrategy {
    public MicrosoftOauth2DirectAccessAuthStrategy(OauthParamsProvider provider) {
        super(provider);
    }

    @Override
    protected HostProvider getHostProvider(Context context, Bundle bundle) {
        // Creates a new provider on each call, so changes a caller makes to one URL builder do not
        // carry into later requests.
        return new MicrosoftOAuth2TokenRefreshProvider();
    }

    @Override
    protected OAuthAccessRefresh createAccessRefresh(Context context, MailAccount account, Bundle bundle, String refreshToken, O2AuthApp app) {
        // O2AuthApp selects which app's parameters are used, such as MAIL or CLOUD.
        return new OAuthAccessRefreshMicrosoft(context,
                                              getHostProvider(context, bundle),
                                              getAppParamsProvider(app).getOauthParams(account.type, context),
                                              refreshToken);
    }

    /**
     * Supplies only a URL: it adds no platform parameters, reports a null user agent and leaves
     * requests unsigned.
     */
    private static class MicrosoftOAuth2TokenRefreshProvider implements HostProvider{

        /**
         * getUrlBuilder returns this instance itself rather than a copy, so anything appended to
         * it stays on the same provider.
         */
        private final Uri.Builder builder = new Uri.Builder();

        public MicrosoftOAuth2TokenRefreshProvider(){
            builder.scheme("https")
            .authority("login.live.com")
            .appendPath("oauth20_token.srf");
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            return builder;
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder params) {

        }

        @Override
        public String getUserAgent() {
            return null;
        }

        @Override
        public void sign(Uri.Builder builder, SignCreator signCreator) {

        }
    }
}
