/*
 * Builds a POST to api/v1/oauth2/token whose form fields are the @Param fields of Params, then
 * keeps only the access_token string from the JSON reply. A reply that is not JSON or lacks that
 * key fails as PostExecuteException. The custom delegate turns both the unauthorized and the
 * folder-access-denied outcomes into the same invalid-login status.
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
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Trades an OAuth 2 refresh token for a new access token (the refresh_token grant); the answer is
 * the standard token reply. A refused token (403, 401) ends as ERROR_INVALID_LOGIN.
 */
@UrlPath(pathSegments = {"api", "v1", "oauth2", "token"})
@LogConfig(logLevel = Level.V, logTag = "OAuthAccessRefresh")
public class OAuthAccessRefresh extends PostRequest<OAuthAccessRefresh.Params, String> {

    // No path or platform flags are chosen here, so the host provider given decides the address;
    // subclasses may change both.
    public OAuthAccessRefresh(Context context, HostProvider provider, OauthParams oauthParams, String refreshToken) {
        super(context, new Params(oauthParams, refreshToken), provider);
    }

    @Override
    protected String onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            // getString throws when the key is missing, so {"access_token":"abc"} yields "abc"
            // while {} ends in PostExecuteException.
            return new JSONObject(response.getRespString()).getString("access_token");
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        // Each callback returns a fresh status object, so callers see one kind of refusal
        // whichever check failed.
        return new NetworkCommandBaseDelegate() {
            @Override
            public CommandStatus<?> onUnauthorized(String type) {
                return new NetworkCommandStatus.ERROR_INVALID_LOGIN<>();
            }

            @Override
            public CommandStatus<?> onFolderAccessDenied() {
                return new NetworkCommandStatus.ERROR_INVALID_LOGIN<>();
            }
        };
    }

    public static class Params {
        /**
         * Fixed, so every request of this class uses the refresh_token grant.
         */
        @Param(method = HttpMethod.POST, name = "grant_type")
        private final String mGrantType = "refresh_token";
        @Param(method = HttpMethod.POST, name = "client_id")
        private final String mClientId;
        @Param(method = HttpMethod.POST, name = "client_secret")
        private final String mClientSecret;
        @Param(method = HttpMethod.POST, name = "refresh_token")
        private final String mRefreshToken;

        /**
         * The client id and secret are read once here; a null oauthParams throws
         * NullPointerException at this point.
         */
        public Params(OauthParams oauthParams, String refreshToken) {
            mClientId = oauthParams.getClientId();
            mClientSecret = oauthParams.getSecretId();
            mRefreshToken = refreshToken;
        }
    }
}
