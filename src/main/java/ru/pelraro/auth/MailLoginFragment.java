package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.auth.request.MailServerParameters;
import ru.pelraro.auth.webview.TokensHolder;
import ru.pelraro.auth.webview.VKConnectAuthResult;

/**
 * The sign-in worker of a sign-in activity, a fragment without a view. It runs the strategy of the
 * sign-in's type on a thread of its own and tells the activity, as messages, how it went:
 * started, succeeded (with the account to keep), failed (credentials refused, with the sign-in's
 * type) or ended in an error; a request for an SMS code, whether the code was sent; a sign-in that
 * needs one more step, its screen (a second factor's page, the pick of one of the phone's accounts).
 */
public class MailLoginFragment extends Fragment {

    private static final String ARG_ACCOUNT_TYPE = "account_type";
    private static final String ARG_EXTRAS = "extras";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MailLoginFragment newInstance(String accountType, Bundle extras) {
        Bundle args = new Bundle();
        args.putString(ARG_ACCOUNT_TYPE, accountType);
        args.putBundle(ARG_EXTRAS, extras);
        MailLoginFragment fragment = new MailLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String getAccountType() {
        return requireArguments().getString(ARG_ACCOUNT_TYPE);
    }

    /**
     * Signs the login in; the extra holds what the type's sign-in reads beyond the password.
     */
    public void startAuthenticate(final String login, final String password, final Authenticator.Type type, Bundle extra) {
        final Bundle options = new Bundle();
        Bundle extras = requireArguments().getBundle(ARG_EXTRAS);
        if (extras != null) {
            options.putAll(extras);
        }
        if (extra != null) {
            options.putAll(extra);
        }
        options.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        options.putString(AccountManager.KEY_PASSWORD, password);
        final Context context = requireContext().getApplicationContext();
        final MailAccount account = new MailAccount(login, getAccountType());
        notifyActivity(new Message(Message.Id.ON_AUTH_STARTED));
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bundle result;
                try {
                    result = Authenticator.createStrategy(type, "ru.pelraro", AuthStrategy.RESULT_VISITOR)
                            .getAuthToken(context, account, "ru.pelraro", options);
                } catch (NetworkErrorException e) {
                    result = new Bundle();
                    result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_NETWORK_ERROR);
                }
                final Bundle answer = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAuthResult(answer, password, type);
                    }
                });
            }
        });
    }

    private void onAuthResult(Bundle result, String password, Authenticator.Type type) {
        if (result.containsKey(AccountManager.KEY_AUTHTOKEN)) {
            result.putString(AccountManager.KEY_PASSWORD, password);
            result.putString("mailru_accountType", type.toString());
            notifyActivity(new Message(Message.Id.ON_AUTH_SUCCEEDED, result));
        } else if (result.containsKey(AccountManager.KEY_INTENT) && isAdded()) {
            notifyActivity(new Message(Message.Id.ON_AUTH_CANCELLED));
            Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
            Message.Id screen = serviceScreen(intent);
            if (screen != null) {
                notifyActivity(new Message(screen, intent.getBundleExtra(SERVICE_SCREENS.get(screen))));
            } else {
                startActivity(intent);
            }
        } else if (result.containsKey("extra_url")) {
            // the login has a second factor: its page, which signs in with this password once passed
            notifyActivity(new Message(Message.Id.ON_AUTH_CANCELLED));
            result.putString(AccountManager.KEY_PASSWORD, password);
            result.putString("mailru_accountType", type.toString());
            notifyActivity(new Message(Message.Id.START_SECOND_STEP, result));
        } else if (result.containsKey("emails")) {
            // the code is good for several accounts of the phone: the one picked signs in with it
            notifyActivity(new Message(Message.Id.ON_AUTH_CANCELLED));
            result.putString("BUNDLE_PARAM_PASSWORD", password);
            notifyActivity(new Message(Message.Id.START_PICK_ACCOUNT, result));
        } else if (result.containsKey("bind_account")) {
            // a VK Connect user with no mailbox: the bind screen, with the VK token to bind
            notifyActivity(new Message(Message.Id.ON_AUTH_CANCELLED));
            notifyActivity(new Message(Message.Id.START_BIND_EMAIL_ACCOUNT, result.getBundle("bind_account")));
        } else if (result.containsKey("sms_code_size") && !result.containsKey(AccountManager.KEY_ERROR_CODE)) {
            notifyActivity(new Message(Message.Id.ON_SMS_CODE_SEND_SUCCESS, result));
        } else if (type == Authenticator.Type.SMS && TextUtils.isEmpty(password)
                && result.containsKey(AccountManager.KEY_ERROR_MESSAGE)) {
            // a refused request for an SMS code: the server's error code and the text to show
            notifyActivity(new Message(Message.Id.ON_SMS_CODE_SEND_FAIL, result));
        } else if (result.getInt(AccountManager.KEY_ERROR_CODE) == AccountManager.ERROR_CODE_BAD_AUTHENTICATION) {
            result.putString("mailru_accountType", type.toString());
            notifyActivity(new Message(Message.Id.ON_AUTH_FAILED, result));
        } else {
            result.remove(AccountManager.KEY_ERROR_MESSAGE);
            notifyActivity(new Message(Message.Id.ON_AUTH_ERROR, result));
        }
    }

    /**
     * The sign-in screens of other services, by the extra in which their strategy hands on the
     * service's OAuth settings when the account has no refresh token yet.
     */
    private static final Map<Message.Id, String> SERVICE_SCREENS = new LinkedHashMap<>();

    static {
        SERVICE_SCREENS.put(Message.Id.START_GOOGLE_AUTH, "login_extra_google_refresh_token");
        SERVICE_SCREENS.put(Message.Id.START_OUTLOOK_AUTH, "login_extra_outlook_refresh_token");
        SERVICE_SCREENS.put(Message.Id.START_YAHOO_AUTH, "login_extra_yahoo_refresh_token");
        SERVICE_SCREENS.put(Message.Id.START_YANDEX_AUTH, "login_extra_yandex_refresh_token");
        SERVICE_SCREENS.put(Message.Id.START_VK_CONNECT_AUTH, "login_extra_vkconnect_refresh_token");
    }

    private static Message.Id serviceScreen(Intent intent) {
        for (Map.Entry<Message.Id, String> entry : SERVICE_SCREENS.entrySet()) {
            if (intent != null && intent.hasExtra(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    private void notifyActivity(Message message) {
        if (getActivity() instanceof AuthMessageCallback) {
            ((AuthMessageCallback) getActivity()).onMessageHandle(message);
        }
    }

    /**
     * Another service's OAuth screen gave the account's refresh token: the account signs in with
     * it.
     */
    public void onOauthTokensReceived(TokensHolder tokens) {
        startAuthenticate(tokens.getLogin(), tokens.getRefreshToken(), tokens.getType(), null);
    }

    /**
     * VK Connect signed the user in: the mail account bound to it signs in with its tokens, the VK
     * token standing as its password.
     */
    public void onVkConnectResult(VKConnectAuthResult result) {
        Bundle extra = new Bundle();
        extra.putString("login_extra_access_token", result.getAccessToken());
        extra.putString("login_extra_vkc_silent_token", result.getSilentToken());
        extra.putString("login_extra_vkc_uuid", result.getUuid());
        String token = result.getAccessToken() != null ? result.getAccessToken() : result.getSilentToken();
        startAuthenticate(null, token, Authenticator.Type.VK_CONNECT, extra);
    }

    /**
     * The mail service takes no server settings typed by the user: the sending fails.
     */
    public void onServerParametersReceived(MailServerParameters parameters) {
        notifyActivity(new Message(Message.Id.ON_SEND_SERVER_SETTINGS_FAIL));
    }
}
