/*
 * Runs a multi-step sign-in screen: it keeps the current Step and the entered login, forwards user
 * actions to a View, and reports most actions to analytics tagged with the current step. A
 * submitted login gets the default domain appended when it has no "@", and a session restore is
 * scheduled for it. The address is then validated: OAuth types go to the LoginFlowInitiator, and
 * other types go to CodeAuthDelegate.checkSecondStep with this presenter as the listener. Its
 * callbacks (onRecoveryAvailable, onPushRequired, onCodeRequired and the rest) pick the next step
 * through setStep, sometimes after reading the remote TwoStepAuth configuration. onRetry
 * separately reuses or fetches a signup-prepare response and hands its token and known fields to
 * the view. Step, theme and login can be written to and read back from a Bundle.
 */
package ru.pelraro.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.CodeAuthDelegate;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.logic.navigation.restoreauth.TwoStepAuthParams;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.request.SignupPrepareRequest;
import ru.pelraro.ui.auth.TwoStepAuthPresenter.View.Step;
import ru.pelraro.ui.auth.TwoStepAuthPresenter.View.Theme;
import ru.pelraro.util.BuildVariantHelper;

public class TwoStepAuthPresenterImpl implements CodeAuthDelegate.SecondStepAvailabilityListener, AnalyticsDelegate, TwoStepAuthPresenter {

    /**
     * One instance shared by every presenter; it is the view before attachView and again after
     * onSupportClick, so calls on view always have a target until another view is attached.
     */
    private static final View stubView = new StubView();
    protected final Context context;
    /**
     * Starts at LOGIN. setStep, goBackStep and onSaveState change it; its name() goes into
     * TwoStepAuthParams and its toString() tags analytics events.
     */
    protected Step currentStep = Step.LOGIN;
    protected View view = stubView;
    /**
     * Null until a login is applied. resetLoginState sets it to the empty string, and
     * startAuthentication stores the domain-completed address here.
     */
    private String enteredLogin;
    private Theme theme;

    private LoginFlowInitiator loginFlowInitiator;

    /**
     * Protected, so instances come from subclasses or from code in this package.
     */
    protected TwoStepAuthPresenterImpl(Context context, LoginFlowInitiator loginFlowInitiator, Theme theme) {
        this.context = context;
        this.loginFlowInitiator = loginFlowInitiator;
        this.theme = theme;
    }

    @Override
    public void attachView(View view) {
        this.view = view;
    }

    @Override
    public void onSupportClick() {
        this.view = stubView;
    }

    @Override
    public void onPhoneChanged(String phone) {
        view.restorePassword(getEnteredLogin());
        // The two booleans report whether the phone and the remembered login are empty.
        MailAppDependencies.analytics(getAppContext()).loginActionRestorePassword(TextUtils.isEmpty(phone), TextUtils.isEmpty(getEnteredLogin()), getCurrentStep().toString());
    }

    @Override
    public void onBackPressed() {
        view.prefillLoginIfPresent();
        MailAppDependencies.analytics(getAppContext()).createMailAccActionClick(getCurrentStep().toString());
    }

    @Override
    public void onCancel() {
        MailAppDependencies.analytics(getAppContext()).loginActionMissclick(getCurrentStep().toString());
    }

    @Override
    public View.Theme getTheme() {
        return theme;
    }

    @Override
    public void onDestroy() {
        // LOGIN focuses the login field; every other step focuses the password field.
        if (currentStep == Step.LOGIN) {
            view.focusField(FocusedField.LOGIN);
        } else {
            view.focusField(FocusedField.PASSWORD);
        }
    }

    public void startLoginFlow() {
        // The counterpart of startOAuthFlow, which calls onLoginFlowStarted on the same initiator.
        loginFlowInitiator.onLoginFlowFinished();
    }

    @Override
    public void onRetry() {
        final SignupPrepareRequest.Response response = SocialLoginInfoHolder.getSignupPrepareResponse();
        // A cached response skips the network. Otherwise prepareSignupRequest fetches one, and its
        // success path caches it, so the next retry takes this branch. The bundle keys match those
        // used there.
        if (response != null) {
            Bundle bundle = new Bundle();
            bundle.putString("signup_token", response.getSignupToken());
            bundle.putSerializable("known_fields", response.getKnownFields());
            view.restoreState(bundle);
        } else {
            prepareSignupRequest();
        }
    }

    private void prepareSignupRequest() {
        view.getDomainSuggestions();
        new SignupPrepareRequest(getAppContext())
                .execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.immediate(), new SuccessObserver() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onDone(Object o) {
                        handleStatus(((CommandStatus<?>) o));
                    }

                    @SuppressWarnings("unchecked")
                    public void handleStatus(final CommandStatus<?> status) {
                        // Only an OK status carries data. Any other status just hides the
                        // keyboard, with no retry and no change to the view state.
                        if (status instanceof CommandStatus.OK) {
                            SignupPrepareRequest.Response response = ((CommandStatus<SignupPrepareRequest.Response>) status).getData();
                            SocialLoginInfoHolder.setSignupPrepareResponse(response);
                            Bundle bundle = new Bundle();
                            bundle.putString("signup_token", response.getSignupToken());
                            bundle.putSerializable("known_fields", response.getKnownFields());
                            view.hideKeyboard2();
                            view.restoreState(bundle);
                        } else {
                            view.hideKeyboard2();
                        }
                    }
                });
    }


    @Override
    public void onInvalidCredentials() {
        MailAppDependencies.analytics(getAppContext()).loginError("invalid_login_or_password", getCurrentStep().toString());
    }

    @Override
    public void reportLoginError(int statusCode) {
        MailAppDependencies.analytics(getAppContext()).loginError(String.valueOf(statusCode), getCurrentStep().toString());
    }

    @Override
    public void startLogin(String login, Bundle params) {
        // When the params hold TwoStepAuthParams, the screen jumps straight to their saved step
        // and the login is only remembered, not authenticated.
        if (!applyReturnParams(login, params)) {
            proceedWithLogin(login);
        }
    }

    protected void proceedWithLogin(String login) {
        // An empty login re-shows the current step; a non-empty one runs the full sign-in path.
        if (!TextUtils.isEmpty(login)) {
            onLoginChanged(login);
        } else {
            setStep(currentStep);
        }
    }

    /**
     * Example: params restored as TwoStepAuthParams with step "PASSWORD" give
     * setStep(Step.PASSWORD) and a result of true. Step.valueOf throws IllegalArgumentException
     * when the stored string matches no constant.
     */
    private boolean applyReturnParams(String login, Bundle params) {
        ReturnParams returnParams = ReturnParams.fromBundle(params);
        if (!TextUtils.isEmpty(login)) {
            enteredLogin = login;
        }
        if (returnParams instanceof TwoStepAuthParams) {
            setStep(Step.valueOf(((TwoStepAuthParams) returnParams).getStep()));
            return true;
        }
        return false;
    }

    @Override
    public void onLoginChanged(String login) {
        logSignInAction();
        startAuthentication(login);
    }

    protected void startAuthentication(String login) {
        // Trace: "bob" becomes "bob" plus the default domain. A session restore is then scheduled
        // for it, and only after that is it validated, so restores are scheduled even for
        // addresses that fail validation.
        String fullLogin = appendDefaultDomain(login);
        onPasswordChanged(fullLogin);
        if (Authenticator.MailAddressValidator.isValid(fullLogin)) {
            // The restricted-domain check gets the raw input, not fullLogin.
            if (DomainUtils.isRestrictedDomain(login) && BuildVariantHelper.isRestrictedBuild()) {
                view.showPasswordError();
            } else {
                enteredLogin = fullLogin;
                Authenticator.Type providerType = Authenticator.resolveType(fullLogin, null);
                // OAuth types hand off to the initiator. Others ask CodeAuthDelegate which second
                // step applies, and the answer arrives on the listener callbacks below.
                if (providerType.isOAuth()) {
                    startOAuthFlow();
                } else {
                    view.getDomainSuggestions();
                    new CodeAuthDelegate(context)
                            .checkSecondStep(fullLogin, getSocialLoginConfig().getSecondStepSetting(), this);
                }
            }
        } else {
            // An invalid address clears the remembered login and logs an invalid-credentials
            // error.
            resetLoginState();
        }
    }

    private void logSignInAction() {
        MailAppDependencies.analytics(getAppContext()).loginActionSignIn(getCurrentStep().toString());
    }

    /**
     * Same event as logSignInAction, plus a checkbox state; it is available to subclasses.
     */
    protected void logSignInWithFlag(boolean isChecked) {
        MailAppDependencies.analytics(getAppContext()).loginActionSignIn(getCurrentStep().toString(), isChecked);
    }

    @Override
    public void onPasswordChanged(String login) {
        final Context context = getAppContext();
        // Does nothing without a context or with an empty login.
        if (context != null && !TextUtils.isEmpty(login)) {
            startSessionRestore(context, login);
        }
    }

    private void startSessionRestore(Context context, String login) {
        // The params hold the current step name, the login, a fixed mail service, the DEFAULT type
        // and whether accounts of type "com.my.mail" already exist.
        boolean hasOtherAuthenticatorsAttached = AuthUtil.hasAuthenticators(context, "com.my.mail");
        TwoStepAuthParams twoStepAuthParams = new TwoStepAuthParams(currentStep.name(), login,
                EmailServiceResources.MailServiceResources.MAILRU, Authenticator.Type.DEFAULT,
                hasOtherAuthenticatorsAttached);
        new SessionRestoreHelper(context).scheduleRestore(twoStepAuthParams);
    }

    private void startOAuthFlow() {
        loginFlowInitiator.onLoginFlowStarted();
    }

    private String appendDefaultDomain(String login) {
        if (!TextUtils.isEmpty(login) && !login.contains("@")) {
            login = login + EmailServiceResources.MailServiceResources.MAILRU_DEFAULT.getDefaultDomain();
            view.showLoginError(login);
        }
        return login;
    }

    @Override
    public void onPause() {
        MailAppDependencies.analytics(getAppContext()).loginActionSignIn(getCurrentStep().toString());
    }

    @Override
    public void onRestoreClick() {
        // The system and toolbar back paths share goBackStep and differ only in the source label
        // sent to analytics.
        MailAppDependencies.analytics(getAppContext()).authNavigationBackAction(getCurrentStep().toString(), "system");
        goBackStep();
    }

    @Override
    public void onLoginClick() {
        MailAppDependencies.analytics(getAppContext()).authNavigationBackAction(getCurrentStep().toString(), "toolbar");
        goBackStep();
    }

    private Step getCurrentStep() {
        return currentStep;
    }

    private void goBackStep() {
        // At LOGIN the login screen is closed. Any other step returns to LOGIN and re-shows it
        // with the remembered login, without the passAuthView event that setStep sends.
        switch (currentStep) {
            case LOGIN:
                view.closeLogin();
                break;
            case PASSWORD:
            case PASSWORD_WITH_SMS:
            case PASSWORD_WITH_SMS_REVERSED:
            case PASSWORD_WITHOUT_RESTORE:
            default:
                currentStep = Step.LOGIN;
                view.showStepWithLogin(getEnteredLogin(), Step.LOGIN);
                break;
        }
    }

    @Override
    public void onRestoreState(Bundle state) {
        // Writes step, theme and login under "step", "theme" and "login"; onSaveState reads the
        // same keys back.
        state.putSerializable("step", currentStep);
        state.putSerializable("theme", theme);
        state.putString("login", enteredLogin);
    }

    @Override
    public void onSaveState(Bundle outState) {
        // A null bundle leaves all fields unchanged. Absent keys would set step and theme to null.
        if (outState != null) {
            currentStep = (Step) outState.getSerializable("step");
            enteredLogin = outState.getString("login");
            theme = (Theme) outState.getSerializable("theme");
        }
    }

    @Override
    public void onResume() {
        view.showInfoMessage(getEnteredLogin());
        MailAppDependencies.analytics(getAppContext()).oneTimeCodeActionClick();
    }

    public Context getAppContext() {
        return context;
    }

    String getEnteredLogin() {
        return enteredLogin;
    }

    @Override
    public void onRecoveryAvailable() {
        view.hideKeyboard2();
        setStep(Step.PASSWORD);
    }

    @Override
    public void onPasswordRequired() {
        view.hideKeyboard2();
        setStep(Step.PASSWORD_WITHOUT_RESTORE);
    }

    @Override
    public void onPushRequired() {
        view.hideKeyboard2();
        // With immediate code auth on, only the info message is shown and the step does not
        // change; otherwise it behaves like onCodeRequired.
        if (getTwoStepAuthConfig().isImmediateCodeAuthEnabled()) {
            showImmediateCodeAuth();
        } else {
            chooseAuthStep();
        }
    }

    private void showImmediateCodeAuth() {
        view.showInfoMessage(getEnteredLogin());
        MailAppDependencies.analytics(getAppContext()).loginActionImmediateCodeAuth();
    }

    @Override
    public void onCodeRequired() {
        view.hideKeyboard2();
        chooseAuthStep();
    }

    private void chooseAuthStep() {
        // SMS enabled leads to one of the two SMS variants; otherwise PASSWORD.
        if (getTwoStepAuthConfig().isSmsPasswordStepEnabled()) {
            showSmsPasswordStep();
        } else {
            setStep(Step.PASSWORD);
        }
    }

    protected void showSmsPasswordStep() {
        // TOP gives PASSWORD_WITH_SMS; any other position gives PASSWORD_WITH_SMS_REVERSED.
        if (getTwoStepAuthConfig().getLoginButtonPosition() == Configuration.TwoStepAuth.LoginButtonPosition.TOP) {
            setStep(Step.PASSWORD_WITH_SMS);
        } else {
            setStep(Step.PASSWORD_WITH_SMS_REVERSED);
        }
    }

    /**
     * Looked up through the repository on every call rather than stored in a field.
     */
    private Configuration.TwoStepAuth getTwoStepAuthConfig() {
        return ConfigurationRepository.from(getAppContext()).getConfiguration().getTwoStepAuth();
    }

    private Configuration.SocialLoginConfig getSocialLoginConfig() {
        return ConfigurationRepository.from(getAppContext()).getConfiguration().getSocialLoginConfig();
    }

    /**
     * Updates the field, shows the step with the remembered login and sends passAuthView, in that
     * order. Most step changes go through here.
     */
    protected void setStep(Step step) {
        currentStep = step;
        view.showStepWithLogin(enteredLogin, step);
        MailAppDependencies.analytics(getAppContext()).passAuthView("MAILRU",
                step.toString());
    }

    @Override
    public void onDomainLogin() {
        view.hideKeyboard2();
        resetLoginState();
    }

    @Override
    public void onSocialLogin() {
        view.hideKeyboard2();
        // Keeps the current step and only re-shows it, logging "bind_2fa_forbidden" as a login
        // error.
        view.showStepView(currentStep);
        MailAppDependencies.analytics(getAppContext()).loginError("bind_2fa_forbidden", getCurrentStep().toString());
    }

    @Override
    public void onProviderAvailable(Authenticator.Type providerType) {
        view.hideKeyboard2();
        // When provider login is enabled the initiator gets the resolved type; otherwise the user
        // gets a password step with no restore option.
        if (getTwoStepAuthConfig().isProviderLoginEnabled()) {
            loginFlowInitiator.startFlow(providerType);
        } else {
            setStep(Step.PASSWORD_WITHOUT_RESTORE);
        }
    }

    /**
     * Clears the login to "", then re-shows the current step through setStep and view.setStep.
     * onDomainLogin also ends here, so a domain login is reported as "invalid_login_or_password".
     */
    private void resetLoginState() {
        enteredLogin = "";
        setStep(currentStep);
        view.setStep(currentStep);
        MailAppDependencies.analytics(getAppContext()).loginError("invalid_login_or_password", getCurrentStep().toString());
    }

    @Override
    public void onRequestFailed() {
        view.hideKeyboard2();
        // A failed second-step check falls back to the plain PASSWORD step.
        setStep(Step.PASSWORD);
    }

}
