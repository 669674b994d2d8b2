package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.request.AuthorizeRequest;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.AuthorizeResult;
import ru.pelraro.auth.request.HttpsAuthorizeLoginCommand;
import ru.pelraro.auth.request.SmsAuthorizeLoginCommand;
import ru.pelraro.auth.request.SmsCodeRequest;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.auth.request.SingleRequest;

/**
 * Signs an account of the mail service in with its login and password: the password of the
 * options (a new sign-in) or the one AccountManager keeps. The sign-in runs, the visitor takes what
 * it gave into the options, and the answer is built from them. A sign-in by SMS names the phone
 * ("sms_phone"): without a code it asks for one to be sent to the phone, with one it signs in with
 * that phone and code.
 */
public class AuthStrategy implements Strategy {

    protected final Authenticator.AuthVisitor visitor;

    /**
     * Takes the session token and the mail service's OAuth 2 tokens that a sign-in gave into the
     * options.
     */
    public static final Authenticator.AuthVisitor RESULT_VISITOR = new Authenticator.AuthVisitor() {
        @Override
        public void visit(Command<?, ?> command, final Bundle options) {
            Object status = command == null ? null : command.getResult();
            if (!(status instanceof CommandStatus.OK) || !(((CommandStatus.OK<?>) status).getData() instanceof AuthorizeResult)) {
                return;
            }
            ((AuthorizeResult) ((CommandStatus.OK<?>) status).getData()).accept(new AuthorizeResult.AuthorizeResultVisitor<Void>() {
                @Override
                public Void visit(AuthorizeRequestCommand.OAuthTokensResult result) {
                    options.putString(AccountManager.KEY_AUTHTOKEN, result.getAccessToken());
                    options.putString("ru.pelraro.oauth2.access", result.getAccessToken());
                    options.putString("ru.pelraro.oauth2.refresh", result.getRefreshToken());
                    return null;
                }

                @Override
                public Void visit(AuthorizeRequestCommand.BindEmailResult result) {
                    return null;
                }

                @Override
                public Void visit(AuthorizeRequestCommand.MpopCookieResult result) {
                    options.putString(AccountManager.KEY_AUTHTOKEN, result.getCookie());
                    return null;
                }
            });
        }
    };

    public AuthStrategy(Authenticator.AuthVisitor visitor) {
        this.visitor = visitor;
    }

    @Override
    public Bundle getAuthToken(Context context, MailAccount account, String authTokenType, Bundle options)
            throws NetworkErrorException {
        Bundle bundle = options != null ? options : new Bundle();
        String secret = bundle.getString(AccountManager.KEY_PASSWORD);
        String phone = bundle.getString("sms_phone");
        if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(secret)) {
            return requestSmsCode(context, phone, bundle);
        }
        if (TextUtils.isEmpty(secret) && !TextUtils.isEmpty(account.login)) {
            secret = Authenticator.getAccountManager(context).getPassword(
                    new android.accounts.Account(account.login, account.type));
        }
        if (TextUtils.isEmpty(secret)) {
            return createAuthBundle(context, account);
        }
        Command<?, ?> command = createLoginCommand(account, context, secret, bundle);
        sendRequest(command, bundle);
        return updateResultBundle(context, account, bundle, command);
    }

    protected Command<?, ?> createLoginCommand(MailAccount account, Context context, String password, Bundle bundle) {
        String phone = bundle.getString("sms_phone");
        if (!TextUtils.isEmpty(phone)) {
            SmsAuthorizeLoginCommand sms = new SmsAuthorizeLoginCommand(context,
                    new SmsAuthorizeLoginCommand.Params(phone, password, account.login), getHostProvider(context, bundle));
            AuthorizeRequest<SmsAuthorizeLoginCommand> request = new AuthorizeRequest<>(context, sms);
            AuthorizeTask.authorize(request, bundle);
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, sms.getLogin());
            return request;
        }
        HttpsAuthorizeLoginCommand login = new HttpsAuthorizeLoginCommand(context,
                new HttpsAuthorizeLoginCommand.Params(account.login, password), getHostProvider(context, bundle));
        AuthorizeRequest<HttpsAuthorizeLoginCommand> request = new AuthorizeRequest<>(context, login);
        AuthorizeTask.authorize(request, bundle);
        return request;
    }

    /**
     * Asks for a sign-in code to be sent to the phone (said in a call with "request_call"). The
     * answer holds the code's size, the wait before another may be asked and the phone as the
     * server writes it; a refusal gives the server's error code and the text to show (its string
     * resource) as the error code and message. A server out of reach throws.
     */
    protected Bundle requestSmsCode(Context context, String phone, Bundle options) throws NetworkErrorException {
        SmsCodeRequest request = new SmsCodeRequest(context,
                new SmsCodeRequest.Params(phone, options.getBoolean("request_call")), getHostProvider(context, options));
        CommandStatus<?> status = AuthorizeTask.execute(request, options);
        Bundle result = new Bundle();
        if (status instanceof CommandStatus.OK && ((CommandStatus.OK<?>) status).getData() instanceof SmsCodeRequest.Result) {
            SmsCodeRequest.Result sent = (SmsCodeRequest.Result) ((CommandStatus.OK<?>) status).getData();
            result.putInt("sms_code_size", sent.getCodeSize());
            result.putInt("sms_code_wait", sent.getWaitSeconds());
            result.putString("normalized_phone", sent.getPhone());
            return result;
        }
        if (status instanceof NetworkCommandStatus.NO_NETWORK) {
            throw new NetworkErrorException("The mail server is out of reach");
        }
        result.putInt(AccountManager.KEY_ERROR_CODE, reply(status).optInt("error_code"));
        result.putInt(AccountManager.KEY_ERROR_MESSAGE, R.string.phone_request_failed);
        return result;
    }

    /**
     * The answer when the account has nothing to sign in with: the login screen's intent.
     */
    public Bundle createAuthBundle(Context context, MailAccount account) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, Authenticator.createLoginIntent(context.getPackageName())
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, account.login)
                .putExtra("is_login_existing_account", true));
        return bundle;
    }

    public void sendRequest(Command<?, ?> command, Bundle options) {
        visitor.visit(command, options);
    }

    /**
     * The token the sign-in gave (and an SMS sign-in's phone, which the account keeps); refused
     * credentials give ERROR_CODE_BAD_AUTHENTICATION, a server out of reach throws, any other
     * failure gives ERROR_CODE_REMOTE_EXCEPTION. A login that has a
     * second factor ("need_2fa") gets the address of its page ("extra_url"), a code good for several
     * accounts of the phone their logins ("emails").
     */
    protected Bundle updateResultBundle(Context context, MailAccount account, Bundle options, Command<?, ?> command)
            throws NetworkErrorException {
        Object status = command.getResult();
        Bundle result = new Bundle();
        String token = options.getString(AccountManager.KEY_AUTHTOKEN);
        if (status instanceof CommandStatus.OK && !TextUtils.isEmpty(token)) {
            String login = options.getString(AccountManager.KEY_ACCOUNT_NAME, account.login);
            result.putString(AccountManager.KEY_ACCOUNT_NAME, login);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, token);
            AuthUtil.copyString(result, options, "ru.pelraro.oauth2.access");
            AuthUtil.copyString(result, options, "ru.pelraro.oauth2.refresh");
            AuthUtil.copyString(result, options, "sms_phone");
            return result;
        }
        if (status instanceof NetworkCommandStatus.NO_NETWORK) {
            throw new NetworkErrorException("The mail server is out of reach");
        }
        JSONObject reply = reply(status);
        if ("need_2fa".equals(reply.optString("error"))) {
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.login);
            result.putString("extra_url", context.getString(R.string.second_step_url));
            return result;
        }
        JSONArray emails = reply.optJSONArray("emails");
        if (emails != null) {
            ArrayList<String> logins = new ArrayList<>();
            for (int i = 0; i < emails.length(); i++) {
                logins.add(emails.optString(i));
            }
            result.putStringArrayList("emails", logins);
            AuthUtil.copyString(result, options, "sms_phone");
            return result;
        }
        boolean refused = status instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN;
        result.putInt(AccountManager.KEY_ERROR_CODE, refused
                ? AccountManager.ERROR_CODE_BAD_AUTHENTICATION : AccountManager.ERROR_CODE_REMOTE_EXCEPTION);
        result.putString(AccountManager.KEY_ERROR_MESSAGE, String.valueOf(status));
        return result;
    }

    /**
     * The body of the server's answer that the status carries (a refusal's), empty when it has none.
     */
    private static JSONObject reply(Object status) {
        Object data = status instanceof CommandStatus ? ((CommandStatus<?>) status).getData() : null;
        if (data instanceof NetworkCommand.Response) {
            try {
                return new JSONObject(((NetworkCommand.Response) data).getRespString());
            } catch (JSONException e) {
                // not a JSON body
            }
        }
        return new JSONObject();
    }

    protected HostProvider getHostProvider(Context context, Bundle bundle) {
        return new SwaHostProvider(context, bundle);
    }

    /**
     * The host of the mail service's sign-in (the "account" host).
     */
    public static class SwaHostProvider extends SingleRequest.PreferenceHost {
        public SwaHostProvider(Context context, Bundle bundle) {
            super(context, "account", context.getString(R.string.account_def_scheme),
                    context.getString(R.string.account_def_host));
        }
    }
}
