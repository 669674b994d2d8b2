package ru.pelraro.serverapi;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.my.mail.R;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.service.NetworkService;

/**
 * A command to the mail server. Its API kind (getAuthorizationApiType) picks how replies are read:
 * the Tornado API's JSON status through TornadoDelegate, else the HTTP code (LegacyDelegate).
 * Its requests go to the mail API host (preferences "new_mail_api") unless the command names another.
 */
@HostProviderAnnotation(key = "new_mail_api", defaultScheme = R.string.new_mail_api_defualt_scheme,
        defaultHost = R.string.new_mail_api_default_host)
public abstract class ServerCommandBase<P, T> extends NetworkCommandWithSession<P, T> {

    public ServerCommandBase(Context context, P params) {
        super(context, params);
    }

    public ServerCommandBase(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    public static boolean statusOK(Object status) {
        return status instanceof CommandStatus.OK;
    }

    public static boolean statusRedirect(Object status) {
        return status instanceof NetworkCommandStatus.REDIRECT;
    }

    public static boolean statusNotModified(Object status) {
        return status instanceof CommandStatus.NOT_MODIFIED;
    }

    /**
     * The API kind the command is written for; TORNADO unless it names another.
     */
    public MailAuthorizationApiType getApiType() {
        return getAuthApiType();
    }

    /**
     * The API kind as some commands name it; TORNADO unless they name another.
     */
    public MailAuthorizationApiType getAuthApiType() {
        return MailAuthorizationApiType.TORNADO;
    }

    public MailAuthorizationApiType getAuthorizationApiType() {
        return getApiType();
    }

    /**
     * The API kind the command's request is actually authorized with.
     */
    public MailAuthorizationApiType getActualAuthApiType() {
        return getAuthorizationApiType();
    }

    /**
     * The login of the account the command runs for, when its params tell it.
     */
    public String getLogin() {
        P params = getParams();
        return params instanceof ServerCommandBaseParams ? ((ServerCommandBaseParams) params).getLogin() : null;
    }

    @Override
    public NoAuthInfo getNoAuthInfo() {
        return new NoAuthInfo(getLogin(), getAuthorizationApiType().name());
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return getAuthorizationApiType() == MailAuthorizationApiType.LEGACY ? new LegacyDelegate() : new TornadoDelegate();
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi serverApi,
                                                     NetworkCommandBaseDelegate delegate) {
        return getAuthorizationApiType() == MailAuthorizationApiType.LEGACY
                ? new LegacyResponseProcessor(response, delegate)
                : new TornadoResponseProcessor(response, delegate);
    }

    @Override
    protected AuthCommandCreator createAuthCommandCreator() {
        return null;
    }

    /**
     * The account's authorization goes with the request as its cookies, which the HTTP client
     * keeps; nothing is added here.
     */
    @Override
    protected void prepareAuthConnection(NetworkService service) {
    }

    @Override
    protected void appendAuthParams(Uri.Builder builder) {
        if (getActualAuthApiType() != MailAuthorizationApiType.LEGACY) {
            appendTornadoParams(builder);
        }
    }

    /**
     * The Tornado API's parameters of a request: the account's OAuth access token, as the account
     * manager keeps it (the session cookie the HTTP client keeps is the last signed-in account's).
     * None for a command without an account or an account without that token.
     */
    protected void appendTornadoParams(Uri.Builder builder) {
        String login = getLogin();
        if (login == null) {
            return;
        }
        String token = Authenticator.getAccountManagerWrapper(getContext())
                .peekAuthToken(new Account(login, "com.my.mail"), "ru.pelraro.oauth2.access");
        if (!TextUtils.isEmpty(token)) {
            builder.appendQueryParameter("access_token", token);
        }
    }

    /**
     * Reads the Tornado JSON status ("status"); a body that is not JSON gives "-1". A command that
     * reads its reply as bytes (no text body) takes the HTTP code, 200 here.
     */
    public class TornadoDelegate extends NetworkCommandBaseDelegate {
        @Override
        protected String getResponseStatusImpl(String body) {
            if (body == null) {
                return isStringResponse() ? "-1" : "200";
            }
            try {
                return String.valueOf(new JSONObject(body).optInt("status", 200));
            } catch (JSONException e) {
                return "-1";
            }
        }
    }

    public class LegacyDelegate extends NetworkCommandBaseDelegate {
    }
}
