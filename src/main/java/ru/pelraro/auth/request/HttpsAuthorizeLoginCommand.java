/*
 * Supplies the password-grant form to AuthorizeRequestCommand, which posts it and parses the
 * answer into an AuthorizeResult. Its static getConstraints hides the parent's method of the same
 * name rather than overriding it, so the list used depends on which class the caller names.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import java.util.Arrays;
import java.util.Collection;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Signs in with login and password over HTTPS (the password grant of the token endpoint). A wrong
 * password ends as ERROR_INVALID_LOGIN.
 */
@LogConfig(logLevel = Level.V, logTag = "HttpsAuthorizeLoginCommand")
public class HttpsAuthorizeLoginCommand extends AuthorizeRequestCommand<HttpsAuthorizeLoginCommand.Params> {

    public HttpsAuthorizeLoginCommand(Context context, Params params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    /**
     * The password is hidden in the logs.
     */
    public static Collection<FilteringStrategy.Constraint> getConstraints() {
        // Two constraints, the URL and JSON forms of "password". The parent's list also masks
        // password, along with code, tokens and cookie.
        return Arrays.asList(Constraints.newParamNamedConstraint(Formats.newUrlFormat("password")),
                Constraints.newParamNamedConstraint(Formats.newJsonFormat("password")));
    }

    public static class Params {
        /**
         * grant_type is "password" for every instance; only login and password vary per sign-in.
         */
        @Param(method = HttpMethod.POST, name = "grant_type")
        private final String mGrantType = "password";
        @Param(method = HttpMethod.POST, name = "login")
        private final String mLogin;
        @Param(method = HttpMethod.POST, name = "password")
        private final String mPassword;

        public Params(String login, String password) {
            mLogin = login;
            mPassword = password;
        }

        /**
         * Only the login has a getter; the password is reachable only through the annotated field.
         */
        public String getLogin() {
            return mLogin;
        }
    }
}
