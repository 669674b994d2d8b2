package ru.pelraro.auth.request;

import android.content.Context;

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
 * Hands the mail service the token (or the authorization address) another service's OAuth gave,
 * and gets an authorization code of its own for it. A refused token ends as ERROR_INVALID_LOGIN.
 */
@UrlPath(pathSegments = {"api", "v1", "auth", "oauth2", "agent"})
@LogConfig(logLevel = Level.V, logTag = "OAuthSendAgentCommand")
public class OAuthSendAgentCommand extends PostRequest<OAuthSendAgentCommand.Params, String> {

    public OAuthSendAgentCommand(Context context, HostProvider provider, String authUri) {
        this(context, new Params(context), provider, authUri);
    }

    public OAuthSendAgentCommand(Context context, Params params, HostProvider provider, String authUri) {
        super(context, params.withToken(authUri), provider);
    }

    @Override
    protected String onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        return HttpsAuthorizeLoginCommand.parseCode(response);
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
