/*
 * Sends the login as a GET query parameter to api/v1/auth/info and turns the reply's "body" object
 * into a Result. No host provider is passed, so SingleRequest resolves the "account" host from the
 * class annotation. Missing booleans read as false and a missing provider as MAILRU. Names the
 * enums do not know make the whole parse fail, not just that field.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the mail service how a login signs in: through which service, with what confirmation, and
 * whether a one-time code may stand for the password.
 */
@HostProviderAnnotation(key = "account", defaultSchemeName = "string/account_def_scheme",
        defaultHostName = "string/account_def_host")
@UrlPath(pathSegments = {"api", "v1", "auth", "info"})
@LogConfig(logLevel = Level.V, logTag = "PushAuthInfoRequest")
public class PushAuthInfoRequest extends SingleRequest<PushAuthInfoRequest.Params, PushAuthInfoRequest.Result> {

    // Passing no provider makes SingleRequest fall back to the host named by
    // @HostProviderAnnotation.
    public PushAuthInfoRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            // The fields sit under "body"; a reply without that object throws JSONException.
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            // An absent auth_type becomes "", which the next step maps to a null AuthType and so
            // to isSuccessful() being false.
            String authType = body.optString("auth_type", "");
            // Upper-casing with Locale.ROOT keeps the device locale out of letter case, so
            // "google" gives GOOGLE; an unknown name such as "other" makes valueOf throw
            // IllegalArgumentException.
            return new Result(
                    OAuthProvider.valueOf(body.optString("provider", "mailru").toUpperCase(Locale.ROOT)),
                    authType.isEmpty() ? null : AuthType.valueOf(authType.toUpperCase(Locale.ROOT)),
                    body.optBoolean("registered"),
                    body.optBoolean("supported"),
                    body.optBoolean("social"),
                    body.optBoolean("code_auth_enabled"),
                    body.optBoolean("code_auth_allowed"));
        } catch (JSONException | IllegalArgumentException e) {
            // Both malformed JSON and enum names that match no constant end here, so the request
            // fails as a whole.
            throw new PostExecuteException(e);
        }
    }

    public static class Params {
        /**
         * Sent in the query string, not the form body.
         */
        @Param(method = HttpMethod.GET, name = "login")
        private final String mLogin;

        public Params(String login) {
            mLogin = login;
        }

        public String getLogin() {
            return mLogin;
        }
    }

    // Holds the parsed reply; all fields are final and set only by the constructor.
    public static class Result {
        private final OAuthProvider mProvider;
        private final AuthType mAuthType;
        private final boolean mRegistered;
        private final boolean mSupported;
        private final boolean mSocialAccount;
        private final boolean mCodeAuthEnabled;
        private final boolean mCodeAuthAllowed;

        public Result(OAuthProvider provider, AuthType authType, boolean registered, boolean supported,
                      boolean socialAccount, boolean codeAuthEnabled, boolean codeAuthAllowed) {
            mProvider = provider;
            mAuthType = authType;
            mRegistered = registered;
            mSupported = supported;
            mSocialAccount = socialAccount;
            mCodeAuthEnabled = codeAuthEnabled;
            mCodeAuthAllowed = codeAuthAllowed;
        }

        public OAuthProvider getProvider() {
            return mProvider;
        }

        public AuthType getAuthType() {
            return mAuthType;
        }

        /**
         * The reply named how the login confirms its sign-in.
         */
        public boolean isSuccessful() {
            // True only when the reply carried a non-empty auth_type.
            return mAuthType != null;
        }

        public boolean isRegistered() {
            return mRegistered;
        }

        public boolean isSupported() {
            return mSupported;
        }

        public boolean isSocialAccount() {
            return mSocialAccount;
        }

        public boolean isCodeAuthEnabled() {
            return mCodeAuthEnabled;
        }

        public boolean isCodeAuthAllowed() {
            return mCodeAuthAllowed;
        }
    }
}
