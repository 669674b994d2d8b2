/*
 * Finishes a mobile signup by posting an auth token together with the common registration fields,
 * and the cookie-request base turns the reply body into a cookie URL.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;

@UrlPath(pathSegments = { "api", "v1", "user", "signup", "mobile", "confirm" })
public class RegConfirmCmd extends RegServerCookieRequest<RegConfirmCmd.Params> {

    public RegConfirmCmd(Context context, AccountData accountData, String authToken) {
        super(context, new Params(context, accountData, authToken));
    }

    public RegConfirmCmd(Context context, AccountData accountData, String authToken, HostProvider hostProvider) {
        super(context, new Params(context, accountData, authToken), hostProvider);
    }

    // Inherits login, password, device and the other fields of RegServerRequest.Params; mExtended
    // is not set here, so extended stays false.
    public static class Params extends RegServerRequest.Params {
        private static final String PARAM_KEY_AUTH_TOKEN = "auth_token";
        private static final String PARAM_KEY_HTML_ENCODED = "htmlencoded";
        private static final String PARAM_KEY_CLIENT = "client";

        /**
         * Constant query values client=mobile and htmlencoded=false, the same pair RegCheckCmd
         * sends.
         */
        @Param(method = HttpMethod.GET, name = PARAM_KEY_CLIENT)
        private static final String CLIENT = "mobile";

        @Param(method = HttpMethod.GET, name = PARAM_KEY_HTML_ENCODED)
        private static final boolean HTML_ENCODED = false;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_AUTH_TOKEN)
        private final String mAuthToken;

        public Params(Context context, AccountData accountData, String authToken) {
            super(context, accountData);
            // The token is stored as given; a null token is not checked here.
            mAuthToken = authToken;
        }
    }
}
