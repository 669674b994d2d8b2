package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The one-step sign-in form: login and password on one screen, sent to the activity as an
 * AUTHENTICATE message. It keeps whether a sign-in is under way and whether the form is on screen,
 * and lets subclasses (the mail form, the Microsoft form, the phone form) change the fields, the
 * account type and what happens around the request.
 */
@LogConfig(logLevel = Level.D, logTag = "LoginScreenFragment")
public class LoginScreenFragment extends BaseLoginScreenFragment {

    private static final Log log = Log.getLog(LoginScreenFragment.class);

    private boolean authInProgress;
    private boolean authScreenVisible;
    private final InputController inputController = new InputController();

    @Override
    protected int getLayoutResId() {
        return R.layout.login_screen_fragment;
    }

    @Override
    protected String getValidAccountType() {
        return getAuthPackage();
    }

    /**
     * The account type the accounts of this form are kept under.
     */
    protected String getAuthPackage() {
        return "com.my.mail";
    }

    @Override
    protected String getExtraFrom() {
        return getScreenName();
    }

    /**
     * The screen's name in analytics.
     */
    protected String getScreenName() {
        return "Login";
    }

    /**
     * The domain the form signs in to.
     */
    @NonNull
    protected String getDomain() {
        return getLoginDomain();
    }

    @Override
    protected Message.Visitor createMessageVisitor() {
        return new LoginScreenMessageVisitor();
    }

    public static boolean isEmail(String login) {
        return isValidEmail(login);
    }

    public static boolean isLoggedIn(Context context, String login, String accountType) {
        return isAccountRegistered(context, login, accountType);
    }

    public EmailServiceResources.MailServiceResources getEmailServiceType() {
        return getServiceResources();
    }

    public String getPrefilledLogin() {
        return presetLogin;
    }

    public EditText getPasswordField() {
        return passwordField;
    }

    public void setPasswordField(EditText passwordField) {
        this.passwordField = passwordField;
    }

    public InputController getInputController() {
        return inputController;
    }

    public boolean isAuthInProgress() {
        return authInProgress;
    }

    public boolean isAuthScreenVisible() {
        return authScreenVisible;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (errorDelegate == null) {
            // A form that inflates its own layout (SmsLoginFragment) shows its errors in its own view.
            errorDelegate = createErrorDelegate(view);
        }
        requestInitialFocus();
    }

    /**
     * The login field gets the focus, or the password when a login is given.
     */
    protected void requestInitialFocus() {
        focusView(presetLogin != null && !presetLogin.isEmpty() ? passwordField : loginField);
    }

    protected void focusView(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    /**
     * Puts the given login into the form.
     */
    protected void fillFromExtraLogin() {
        fillLoginField();
    }

    protected View findSubmitButton(View root) {
        return root.findViewById(R.id.login_button);
    }

    protected void setupSubmitButton(View button) {
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login();
                }
            });
        }
    }

    protected void setLogo(View root, int logoResId) {
        ImageView logo = root.findViewById(R.id.login_logo);
        if (logo != null) {
            logo.setImageResource(logoResId);
            logo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLoginResumed() {
        super.onLoginResumed();
        onShowAuthScreen();
    }

    @Override
    public void onPause() {
        authScreenVisible = false;
        super.onPause();
    }

    /**
     * The form is on screen: code sign-in is asked about for the login.
     */
    protected void onShowAuthScreen() {
        authScreenVisible = true;
        checkCodeAuth();
    }

    /**
     * Asks whether the login may sign in by a code; nothing here.
     */
    protected void checkCodeAuth() {
    }

    /**
     * Code sign-in became available: the form offers it for the typed login.
     */
    protected void updateAuthScreen() {
        View options = getOptionsView();
        if (options != null) {
            options.setVisibility(View.VISIBLE);
            options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCodeAuth(getLoginText());
                }
            });
        }
    }

    /**
     * How the login signs in; isDomainPattern is set for the logins of other domains.
     */
    protected Authenticator.Type detectAccountType(String login, boolean isDomainPattern) {
        return Authenticator.getAuthType(login, null);
    }

    @Override
    protected Authenticator.Type detectAuthType(String login, boolean loginExistingAccount) {
        return detectAccountType(login, getServiceResources() == EmailServiceResources.MailServiceResources.OTHER);
    }

    @Override
    protected void startLogin(Authenticator.Type authType) {
        loginWithCredentials(login, password, authType, null);
    }

    public void authenticate(String login, String password, Authenticator.Type type, Bundle extra) {
        loginWithCredentials(login, password, type, extra);
    }

    protected void loginWithCredentials(String login, String password, Authenticator.Type authType, Bundle extraBundle) {
        onStartLoading();
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        bundle.putString(AccountManager.KEY_PASSWORD, password);
        bundle.putString("mailru_accountType", authType.toString());
        bundle.putBundle(BaseAuthActivity.EXTRA_BUNDLE, extraBundle);
        getMessageHandler().onMessageHandle(new Message(Message.Id.AUTHENTICATE, bundle));
    }

    protected void onStartLoading() {
        log.d("onStartLoading");
        authInProgress = true;
        if (errorDelegate != null) {
            errorDelegate.hideError();
        }
    }

    protected void showValidationError(String message) {
        displayError(message);
    }

    protected void onLoginSuccess(Bundle bundle) {
        authInProgress = false;
    }

    @Override
    public void onInvalidCodeError() {
        onInvalidCode();
    }

    protected void onInvalidCode() {
        onError(getString(R.string.invalid_code));
    }

    /**
     * The sign-in ended one way or another.
     */
    private void onAuthFinished() {
        authInProgress = false;
    }

    /**
     * Clears what the form shows about the last input before a new request.
     */
    public class InputController {
        public void reset() {
            if (errorDelegate != null) {
                errorDelegate.hideError();
            }
        }
    }

    protected class LoginScreenMessageVisitor extends BaseMessageVisitor {

        @Override
        public void onAuthSucceeded2(Message msg) {
            onLoginSuccess(msg.getBundle());
        }

        @Override
        public void onAuthCancelled(Message msg) {
            onAuthFinished();
        }

        @Override
        public void onAuthFailed(Message msg) {
            onAuthFinished();
        }

        @Override
        public void onAuthError(Message msg) {
            onAuthFinished();
        }
    }
}
