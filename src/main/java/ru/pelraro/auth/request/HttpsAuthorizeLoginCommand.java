package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collection;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Signs in with login and password over HTTPS. The server answers with an authorization code, or
 * refuses the credentials (401), which ends as ERROR_INVALID_LOGIN.
 */
@HostProviderAnnotation(key = "account", defaultSchemeName = "string/account_def_scheme",
        defaultHostName = "string/account_def_host")
@UrlPath(pathSegments = {"api", "v1", "auth", "login"})
@LogConfig(logLevel = Level.V, logTag = "HttpsAuthorizeLoginCommand")
public class HttpsAuthorizeLoginCommand extends PostRequest<HttpsAuthorizeLoginCommand.Params, String> {

    public HttpsAuthorizeLoginCommand(Context context, Params params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected String onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        return parseCode(response);
    }

    static String parseCode(NetworkCommand.Response response) throws PostExecuteException {
        try {
            return new JSONObject(response.getRespString()).getJSONObject("body").getString("code");
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new NetworkCommandBaseDelegate() {
            @Override
            public CommandStatus<?> onUnauthorized(String type) {
                return new NetworkCommandStatus.ERROR_INVALID_LOGIN<>();
            }
        };
    }

    /**
     * The password is hidden in the logs.
     */
    public static Collection<FilteringStrategy.Constraint> getConstraints() {
        return Arrays.asList(Constraints.newParamNamedConstraint(Formats.newUrlFormat("password")),
                Constraints.newParamNamedConstraint(Formats.newJsonFormat("password")));
    }

    public static class Params {
        @Param(method = HttpMethod.POST, name = "login")
        private final String mLogin;
        @Param(method = HttpMethod.POST, name = "password")
        private final String mPassword;

        public Params(String login, String password) {
            mLogin = login;
            mPassword = password;
        }

        public String getLogin() {
            return mLogin;
        }
    }
}
