/*
 * Subclasses fix the provider name, as GoogleOAuthLoginRequest does with "google". The Params
 * field marked as a URL param named provider matches the {provider} segment of the path, while the
 * refresh token, client_id and scope go in the POST body. onPostExecuteRequest reads the answer's
 * nested "body" object into a Result. The custom delegate maps only the unauthorized callback to
 * ERROR_INVALID_LOGIN.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.OauthParams;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Renews the access token of another mail service's account through the mail service, which
 * holds the app's OAuth client of that service: the account's refresh token goes in, the access
 * token and the account's login come back. A refused token ends as ERROR_INVALID_LOGIN.
 */
@UrlPath(pathSegments = {"api", "v1", "auth", "oauth2", "{provider}", "token"})
public abstract class BaseOAuthLoginRequest extends PostRequest<BaseOAuthLoginRequest.Params, BaseOAuthLoginRequest.Result> {

    public BaseOAuthLoginRequest(Context context, HostProvider provider, Params params) {
        super(context, params, provider);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            // The fields sit under "body". A missing "body" or "access_token" throws
            // JSONException, which becomes PostExecuteException, but a missing "email" gives an
            // empty login, not null.
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            return new Result(body.optString("email", ""), body.getString("access_token"));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    // Only onUnauthorized is overridden; unlike AuthorizeRequestCommand, folder-access-denied
    // keeps the base delegate's handling.
    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new NetworkCommandBaseDelegate() {
            @Override
            public CommandStatus<?> onUnauthorized(String type) {
                return new NetworkCommandStatus.ERROR_INVALID_LOGIN<>();
            }
        };
    }

    public static class Params {
        @Param(method = HttpMethod.URL, name = "provider")
        private final String mProvider;
        @Param(method = HttpMethod.POST, name = "refresh_token")
        private final String mRefreshToken;
        @Param(method = HttpMethod.POST, name = "client_id")
        private final String mClientId;
        @Param(method = HttpMethod.POST, name = "scope")
        private final String mScope;

        /**
         * A null oauthParams is accepted and leaves both client_id and scope null.
         */
        public Params(String provider, String refreshToken, OauthParams oauthParams) {
            mProvider = provider;
            mRefreshToken = refreshToken;
            mClientId = oauthParams == null ? null : oauthParams.getClientId();
            mScope = oauthParams == null ? null : oauthParams.getScope();
        }
    }

    // getLogin returns "" when the answer had no email, so callers checking for a login should
    // test for emptiness rather than null.
    public static class Result {
        private final String mLogin;
        private final String mToken;

        public Result(String login, String token) {
            mLogin = login;
            mToken = token;
        }

        public String getLogin() {
            return mLogin;
        }

        public String getToken() {
            return mToken;
        }
    }
}
