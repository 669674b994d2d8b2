/*
 * Posts a sign-in to the token endpoint and turns the JSON answer into one of three
 * AuthorizeResult kinds, which callers tell apart through the visitor declared on AuthorizeResult.
 * Subclasses supply the form as the type parameter P, for example HttpsAuthorizeLoginCommand's
 * password grant. parseSession is public and static, so it can parse an answer of this shape
 * without an instance. The custom delegate replaces the base handling of refused credentials, and
 * getConstraints lists the fields the logs must mask.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * A request of the mail service's token endpoint (api/v1/oauth2/token); its params name the grant.
 * The answer is the new session: the service's OAuth 2 tokens, or a session cookie, or, for a
 * social account without a mailbox, the need to bind one. Refused credentials (403, 401) end as
 * ERROR_INVALID_LOGIN.
 */
@HostProviderAnnotation(key = "account", defaultSchemeName = "string/account_def_scheme",
        defaultHostName = "string/account_def_host")
@UrlPath(pathSegments = {"api", "v1", "oauth2", "token"})
@LogConfig(logLevel = Level.V, logTag = "AuthorizeRequestCommand")
public class AuthorizeRequestCommand<P> extends PostRequest<P, AuthorizeResult> {

    public AuthorizeRequestCommand(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected AuthorizeResult onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        return parseSession(response);
    }

    // The checks run in order, so an answer with both access_token and cookie gives
    // OAuthTokensResult. A JSON object with neither key, even "{}", gives BindEmailResult rather
    // than an error. A body that is not a JSON object throws PostExecuteException, which wraps the
    // JSONException.
    public static AuthorizeResult parseSession(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString());
            if (body.has("access_token")) {
                // refresh_token may be missing: optString with a null fallback then leaves the
                // refresh token null.
                return new OAuthTokensResult(body.getString("access_token"), body.optString("refresh_token", null));
            }
            if (body.has("cookie")) {
                return new MpopCookieResult(body.getString("cookie"));
            }
            return new BindEmailResult();
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    // Both overrides return the same status, so callers cannot tell the two refusals apart. Every
    // other callback keeps NetworkCommandBaseDelegate's own behaviour.
    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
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

    /**
     * The tokens, codes and cookies of the sign-in are hidden in the logs.
     */
    public static Collection<FilteringStrategy.Constraint> getConstraints() {
        List<FilteringStrategy.Constraint> constraints = new ArrayList<>();
        // Five names, each in JSON and URL form, give ten constraints; "password" overlaps with
        // HttpsAuthorizeLoginCommand's list.
        for (String name : new String[]{"code", "password", "access_token", "refresh_token", "cookie"}) {
            constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(name)));
            constraints.add(Constraints.newParamNamedConstraint(Formats.newUrlFormat(name)));
        }
        return constraints;
    }

    // Built only when the answer has access_token; getRefreshToken may return null.
    public static class OAuthTokensResult implements AuthorizeResult {
        private final String mAccessToken;
        private final String mRefreshToken;

        public OAuthTokensResult(String accessToken, String refreshToken) {
            mAccessToken = accessToken;
            mRefreshToken = refreshToken;
        }

        public String getAccessToken() {
            return mAccessToken;
        }

        public String getRefreshToken() {
            return mRefreshToken;
        }

        /**
         * Double dispatch: calling visit with this picks the visitor overload for this exact
         * class, so each result kind reaches its own branch without instanceof checks.
         */
        @Override
        public <T> T accept(AuthorizeResultVisitor<T> visitor) {
            return visitor.visit(this);
        }
    }

    // Holds the raw value of the answer's "cookie" field, as parseSession read it.
    public static class MpopCookieResult implements AuthorizeResult {
        private final String mCookie;

        public MpopCookieResult(String cookie) {
            mCookie = cookie;
        }

        public String getCookie() {
            return mCookie;
        }

        @Override
        public <T> T accept(AuthorizeResultVisitor<T> visitor) {
            return visitor.visit(this);
        }
    }

    /**
     * The social account has no mailbox: one must be bound to it (the reply names no token).
     */
    public static class BindEmailResult implements AuthorizeResult {
        @Override
        public <T> T accept(AuthorizeResultVisitor<T> visitor) {
            return visitor.visit(this);
        }
    }
}
