package ru.pelraro.auth.request;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Opens the mail service's session for what another service's sign-in gave: the address the mail
 * service named for the account (VK Connect), or the other service's token, handed to the
 * service's agent (api/v1/oauth/agent). A refused one ends as ERROR_INVALID_LOGIN.
 */
@UrlPath(pathSegments = {"api", "v1", "oauth", "agent"})
@LogConfig(logLevel = Level.V, logTag = "OAuthSendAgentCommand")
public class OAuthSendAgentCommand extends AuthorizeRequestCommand<OAuthSendAgentCommand.Params> {

    private final String mAuthUri;

    public OAuthSendAgentCommand(Context context, HostProvider provider, String authUri) {
        this(context, new Params(context), provider, authUri);
    }

    public OAuthSendAgentCommand(Context context, Params params, HostProvider provider, String authUri) {
        super(context, params.withToken(authUri), provider);
        mAuthUri = authUri;
    }

    /**
     * An address of the mail service is opened as it is, with the params added.
     */
    @Override
    protected Uri createUrl() {
        Uri given = mAuthUri == null ? null : Uri.parse(mAuthUri);
        if (given == null || given.getScheme() == null || given.getHost() == null) {
            return super.createUrl();
        }
        Uri.Builder builder = given.buildUpon();
        for (org.apache.http.NameValuePair pair : collectParams(HttpMethod.GET)) {
            builder.appendQueryParameter(pair.getName(), pair.getValue());
        }
        return builder.build();
    }

    /**
     * The token goes in the form; subclasses add the fields of their service.
     */
    public static class Params {
        @Param(method = HttpMethod.POST, name = "token")
        private String mToken;

        public Params(Context context) {
        }

        Params withToken(String token) {
            mToken = token;
            return this;
        }
    }
}
