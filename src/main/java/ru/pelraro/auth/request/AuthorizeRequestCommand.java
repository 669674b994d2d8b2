package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Trades the authorization code of a sign-in for what the app keeps: the mail service's OAuth
 * tokens, a session cookie, or the need to bind a mailbox to a social account. The reply's
 * body names one of them.
 */
@HostProviderAnnotation(key = "account", defaultSchemeName = "string/account_def_scheme",
        defaultHostName = "string/account_def_host")
@UrlPath(pathSegments = {"api", "v1", "auth", "token"})
@LogConfig(logLevel = Level.V, logTag = "AuthorizeRequestCommand")
public class AuthorizeRequestCommand extends PostRequest<AuthorizeRequestCommand.Params, AuthorizeResult> {

    public AuthorizeRequestCommand(Context context, String code, HostProvider hostProvider) {
        super(context, new Params(code), hostProvider);
    }

    @Override
    protected AuthorizeResult onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            if (body.has("access_token")) {
                return new OAuthTokensResult(body.getString("access_token"), body.getString("refresh_token"));
            }
            if (body.has("cookie")) {
                return new MpopCookieResult(body.getString("cookie"));
            }
            return new BindEmailResult();
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    /**
     * The tokens, codes and cookies of the sign-in are hidden in the logs.
     */
    public static Collection<FilteringStrategy.Constraint> getConstraints() {
        List<FilteringStrategy.Constraint> constraints = new ArrayList<>();
        for (String name : new String[]{"code", "access_token", "refresh_token", "cookie"}) {
            constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(name)));
            constraints.add(Constraints.newParamNamedConstraint(Formats.newUrlFormat(name)));
        }
        return constraints;
    }

    public static class Params {
        @Param(method = HttpMethod.POST, name = "code")
        private final String mCode;

        public Params(String code) {
            mCode = code;
        }
    }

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

        @Override
        public <T> T accept(AuthorizeResultVisitor<T> visitor) {
            return visitor.visit(this);
        }
    }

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
