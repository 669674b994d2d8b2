/*
 * Runs a two-step sign-in screen where the user types a login, then a password, and the presenter
 * decides which step to show while this fragment acts as its view. Each Step maps to a ScreenState
 * in the screens map. Its clear() switches between the login and password layouts, and its
 * showMessage() sends errors to one of two error delegates. Clicks, lifecycle callbacks and back
 * presses are forwarded to the presenter, which calls back through showStepWithLogin, setStep,
 * showStepView and the flow-initiator methods. The screens map is filled in the constructor and
 * the presenter is built in onCreate. Views are bound in onCreateView before presenter.startLogin
 * runs, and a nested message visitor can switch to the password step or hand over to a plain login
 * screen.
 */
package ru.pelraro.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.request.RequestOptions;
import com.my.mail.R;

import java.util.EnumMap;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseLoginScreenFragment;
import ru.pelraro.auth.BaseMessageVisitor;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.auth.DefaultErrorDelegate;
import ru.pelraro.auth.ErrorDelegate;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.Message;
import ru.pelraro.auth.ServiceChooserFragment;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.AvatarSize;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.uikit.view.FontButton;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.KeyboardVisibilityHelper;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;

@LogConfig(logLevel = Level.D, logTag = "MailTwoStepLoginScreenFragment")
public class MailTwoStepLoginScreenFragment extends BaseLoginScreenFragment implements BaseToolbarActivity.OnBackPressedCallback, TwoStepAuthPresenter.LoginFlowInitiator, TwoStepAuthPresenter.View {

    private static final Log LOG = Log.getLog(MailTwoStepLoginScreenFragment.class);

    /**
     * Created in onCreate by updateEditorActionListener. Every listener and lifecycle hook below
     * forwards to it, so it must exist before the view is created.
     */
    protected TwoStepAuthPresenter presenter;
    protected View loginLayout;
    protected View signInSmsView;
    /**
     * Filled by updateRestoreButton with one ScreenState per Step. showStepWithLogin, setStep and
     * showStepView look the step up here, and a Step with no entry would throw
     * NullPointerException.
     */
    protected EnumMap<Step, ScreenState> screens = new EnumMap<>(Step.class);
    protected View addAccountContainer;
    /**
     * Error area of the login step, created by bindListeners in onCreateView. The password screens
     * use the inherited errorDelegate instead.
     */
    protected ErrorDelegate errorDelegate2;
    protected FontButton proceedButton;
    protected View socialLoginMethods;
    protected KeyboardVisibilityHelper keyboardVisibilityHelper;
    /**
     * Installed only by LoginScreen.clear and removed by PasswordScreen.clear, so the add-account
     * area reacts to the keyboard only on the login step.
     */
    protected KeyboardVisibilityHelper.KeyboardVisibilityListener keyboardListener = new HideCreateAccountListener();

    /**
     * Main-looper handler used to defer showing the keyboard on the password step. Its pending
     * posts are dropped in onDetach.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView userAvatar;
    private TextView userEmail;
    private View passwordLayout;
    /**
     * Same object as presenter, assigned in onCreate. It receives error codes from onAuthError.
     */
    private AnalyticsDelegate analyticsDelegate;
    /**
     * Host activity, verified in onAttach. showPasswordError sends goBack to it.
     */
    private MyComInitiator comInitiator;
    private ViewGroup loginButtonsContainer;

    /**
     * Tapping the user card or the title image calls presenter.onCancel.
     */
    private final View.OnClickListener containerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onCancel();
        }
    };

    protected final View.OnClickListener addAccountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onBackPressed();
        }
    };

    /**
     * The constructor fills screens before any lifecycle call. The screen objects are inner
     * classes, so they read the fragment's views only later, when clear() runs.
     */
    public MailTwoStepLoginScreenFragment() {
        updateRestoreButton();
    }

    /**
     * Hides the add-account area while the soft keyboard is open and shows it again when the
     * keyboard closes.
     */
    public class HideCreateAccountListener implements KeyboardVisibilityHelper.KeyboardVisibilityListener {
        @Override
        public void onKeyboardShown() {
            addAccountContainer.setVisibility(View.GONE);
        }

        @Override
        public void onKeyboardHidden() {
            addAccountContainer.setVisibility(View.VISIBLE);
        }
    }

    public interface MyComInitiator {
        void goBack();
    }

    /**
     * Both handlers check isAdded and a non-null fragment manager, so a message that arrives after
     * detach is ignored.
     */
    public class TwoStepLoginMessageVisitor extends BaseMessageVisitor {

        @Override
        public void onNeedSwitchToPassword(Message message) {
            if (isAdded() && getFragmentManager() != null) {
                // Takes the login from the "authAccount" entry of the message bundle and shows the
                // PASSWORD step for it.
                showStepWithLogin(message.getBundle().getString("authAccount"), Step.PASSWORD);
            }
        }

        @Override
        public void onNeedSendServerSettings(Message message) {
            if (isAdded() && getFragmentManager() != null) {
                // Pops this fragment first so the replacement login screen does not stack on top
                // of it.
                getFragmentManager().popBackStack();
                openLoginScreen(message);
            }
        }

        protected void openLoginScreen(Message message) {
            // Casts the host to LoginActivity, so a host of any other type throws
            // ClassCastException here.
            LoginActivity activity = (LoginActivity) MailTwoStepLoginScreenFragment.this.getActivity();
            MailLoginScreenFragment fragment = new MailLoginScreenFragment();
            fragment.setArguments(buildLoginArguments(message));
            activity.replaceFragmentAnimated(fragment, false);
        }

        /**
         * Carries the current login and password plus the message's own bundle under
         * "need_send_server_params". The flag marks the request as not for an existing account.
         */
        protected Bundle buildLoginArguments(Message message) {
            Bundle bundle = new Bundle();
            bundle.putString("EMAIL_SERVICE_TYPE", getServiceResources().toString());
            bundle.putString("mailru_accountType", getValidAccountType());
            bundle.putString("add_account_login", login);
            bundle.putString("BUNDLE_PARAM_PASSWORD", password);
            bundle.putBoolean("is_login_existing_account", false);
            bundle.putBundle("need_send_server_params", message.getBundle());
            return bundle;
        }
    }

    /**
     * Invoked by the proceed button. It clears the login-step error, then passes the typed login
     * to presenter.onLoginChanged.
     */
    protected void getAnalytics() {
        errorDelegate2.hideError();
        presenter.onLoginChanged(getLoginText());
    }

    /**
     * Bound to the restore-password button in onCreateView. It sends the last failed login to
     * presenter.onPhoneChanged.
     */
    protected final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onPhoneChanged(getLastFailedLogin());
        }
    };

    private final View.OnClickListener proceedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getAnalytics();
        }
    };

    private final View.OnClickListener signInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The presenter is notified before the inherited login() starts the sign-in.
            presenter.onPause();
            MailTwoStepLoginScreenFragment.this.login();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MyComInitiator. Any other host fails fast with
        // IllegalStateException.
        if (!(context instanceof MyComInitiator)) {
            throw new IllegalStateException("Host must implements MyComInitiator interface");
        }
        comInitiator = (MyComInitiator)context;
    }

    @Override
    public void onDetach() {
        // Drops the pending keyboard runnable so it cannot touch views after the fragment leaves
        // its activity.
        handler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Factory method, so a subclass can supply another presenter. The same object then serves
        // as the analytics delegate.
        presenter = updateEditorActionListener();
        analyticsDelegate = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onDestroy();
    }

    protected TwoStepAuthPresenter updateEditorActionListener() {
        // Uses the application context and Theme.DEFAULT. getLayoutResId later reads the layout
        // from that theme.
        return new TwoStepAuthPresenterImpl(getContext().getApplicationContext(), this, TwoStepAuthPresenter.View.Theme.DEFAULT);
    }

    /**
     * Called from the constructor, so an override runs before the overriding subclass's own field
     * initializers have run.
     */
    protected void updateRestoreButton() {
        screens.put(Step.PASSWORD, new PasswordScreen());
        screens.put(Step.PASSWORD_WITHOUT_RESTORE, new PasswordWithoutRestore());
        screens.put(Step.PASSWORD_WITH_SMS, new PasswordWithSmsScreen());
        screens.put(Step.PASSWORD_WITH_SMS_REVERSED, new PasswordWithSmsScreenReversed());
        screens.put(Step.LOGIN, new LoginScreen());
    }

    @Override
    public void prefillLoginIfPresent() {
        // Without a connection, it only shows registration_unavailable. With one, the MyCom flavor
        // returns to the host, a bind login with bind-account config enabled goes to
        // presenter.onRetry, and everything else reports ON_REGISTRATION_STARTED and opens the
        // service chooser.
        if (NetworkUtils.hasInternetConnection(getActivity().getApplicationContext())) {
            if (BuildVariantHelper.isMyComFlavor()) {
                showPasswordError();
            } else {

                if (isBindLogin() && ConfigurationRepository.from(getContext()).getConfiguration().getBindAccountConfig().isEnabled()) {
                    presenter.onRetry();
                } else {
                    getMessageHandler().onMessageHandle(new Message(Message.Id.ON_REGISTRATION_STARTED));
                    ServiceChooserFragment.show(getActivity(), "LoginView");
                }
            }
        } else {
            super.showError(getString(R.string.registration_unavailable));
        }
    }

    @Override
    public void restoreState(Bundle savedState) {
        // Reopens the service chooser from the saved state under the same "LoginView" tag used
        // when registration starts.
        ServiceChooserFragment.show(getActivity(), "LoginView", savedState);

    }

    @Override
    public void goBack() {
        // Does nothing when the fragment has no fragment manager. Otherwise it hides the keyboard
        // and pops this screen.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            fragmentManager.popBackStack();
        }
    }

    @Override
    protected void cancelRequests() {
        super.cancelRequests();
        // Also cancels every request queued in the RequestArbiter found through the application
        // context.
        Locator.locate(getActivity().getApplicationContext(), RequestArbiter.class).cancelAll();
    }

    @Override
    protected Message.Visitor createMessageVisitor() {
        return new TwoStepLoginMessageVisitor();
    }

    @Override
    protected int getLayoutResId() {
        // Depends on the presenter created in onCreate, which Android runs before onCreateView.
        return presenter.getTheme().getLayoutId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inherited view setup inflates the layout. The inherited fields used below, such as
        // loginField and restorePasswordButton, are read only after this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        keyboardVisibilityHelper = KeyboardVisibilityHelper.from(getActivity());
        presenter.attachView(this);
        loginLayout = view.findViewById(R.id.two_step_login_layout);
        passwordLayout = view.findViewById(R.id.two_step_password_layout);
        // Removes any focus-change listener on the login field.
        loginField.setOnFocusChangeListener(null);
        userAvatar = (ImageView) view.findViewById(R.id.user_avatar);
        addAccountContainer = view.findViewById(R.id.add_account_container);
        signInSmsView = view.findViewById(R.id.sign_in_sms);
        socialLoginMethods = view.findViewById(R.id.social_login_methods);
        signInSmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onResume();
            }
        });
        loginButtonsContainer = (ViewGroup) view.findViewById(R.id.login_buttons_container);
        errorDelegate2 = bindListeners(view);
        userEmail = (TextView) view.findViewById(R.id.user_email);
        proceedButton = (FontButton) view.findViewById(R.id.proceed_to_pass);
        addAccountContainer.setOnClickListener(addAccountClickListener);
        restorePasswordButton.setOnClickListener(retryClickListener);
        view.findViewById(R.id.user_container).setOnClickListener(containerClickListener);
        view.findViewById(R.id.login_title_image_layout).setOnClickListener(containerClickListener);
        view.findViewById(R.id.sign_in).setOnClickListener(signInClickListener);
        proceedButton.setOnClickListener(proceedClickListener);
        // The saved state is handed to the presenter, and startLogin runs last. Any step the
        // presenter shows in response then finds all views and listeners bound.
        presenter.onSaveState(savedInstanceState);
        presenter.startLogin(this.presetLogin, getArguments());
        return view;
    }

    /**
     * Overridable source of the login-step error delegate. It wraps the error_login_first_step
     * text view.
     */
    protected ErrorDelegate bindListeners(View view) {
        return new DefaultErrorDelegate((TextView) view.findViewById(R.id.error_login_first_step));
    }

    @Override
    protected void focusPasswordField() {
        // Instead of moving focus, passes the typed login to presenter.onLoginChanged.
        presenter.onLoginChanged(getLoginText());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once login has finished, the presenter is not told about the current login text.
        if (!isLoginFinished()) {
            presenter.onPasswordChanged(getLoginText());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes presenter state into outState after the base class has written its own.
        presenter.onRestoreState(outState);
    }

    @Override
    protected void onPrepareLogin() {
        super.onPrepareLogin();
        presenter.onPrepareLogin();
    }

    @Override
    protected void onAuthError(String message, int errorCode) {
        super.onAuthError(message, errorCode);
        // The base class handles the error first, then the code is reported through the analytics
        // delegate.
        analyticsDelegate.reportLoginError(errorCode);
    }

    @Override
    protected Authenticator.Type detectAuthType(String username, boolean isOtherSession) {
        // Picks the other-session auth rules when isOtherSession is set, and the default rules
        // otherwise, both from the current configuration.
        return Authenticator.getAuthType(username, null, isOtherSession ? ConfigurationRepository.from(getContext()).getConfiguration().getOtherSessionAuthRules() : ConfigurationRepository.from(getContext()).getConfiguration().getDefaultAuthRules());
    }

    @Override
    protected void submitLogin() {
        // Starts the login timer before the base submission, so the timing includes the whole
        // request.
        PerformanceMonitor.from(getContext()).getLoginTimer().start();
        super.submitLogin();
    }

    @Override
    public void showLoginError(String login) {
        loginField.setText(login);
    }

    @Override
    public void showStepWithLogin(String login, Step step) {
        // Stores the login before clear(), because the screens read this field to fill the login
        // field, the email label and the avatar URL.
        this.login = login;
        screens.get(step).clear();
    }

    @Override
    public void setStep(Step step) {
        // Skipped when detached, because hiding the keyboard and reading resources need the
        // activity. It shows error_sms_email_invalid on the given step.
        if (getActivity() != null) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            screens.get(step).showMessage(getResources().getString(R.string.error_sms_email_invalid));
        }
    }

    @Override
    public void showStepView(Step step) {
        // Same guard as setStep, but it shows the error_code_601 text.
        if (getActivity() != null) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            screens.get(step).showMessage(getResources().getString(R.string.error_code_601));
        }
    }

    @Override
    public void getDomainSuggestions() {
        // Shows progress with no observable. hideKeyboard2 is the call that hides it.
        showProgress((ProgressObservable)null);
    }

    /**
     * A hook for the screens that follow the typed login; nothing here.
     */
    protected void onLoginTextChanged(String login) {
    }

    @Override
    public void hideKeyboard2() {
        hideProgress();
    }

    /**
     * Login step: shows the login layout with the stored login, its error area, the add-account
     * area and the keyboard listener.
     */
    public class LoginScreen implements ScreenState {

        @Override
        public void clear() {
            requestLoginFocus();
            loginLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            loginField.setText(login);
            // Puts the cursor after the last character, so a restored login "ab" gets selection 2.
            loginField.setSelection(loginField.getText().length());
            addAccountContainer.setVisibility(View.VISIBLE);
            errorDelegate2.hideError();
            restorePasswordButton.setVisibility(View.VISIBLE);
            keyboardVisibilityHelper.setListener(keyboardListener);
        }

        protected void requestLoginFocus() {
            // Shows the keyboard at once, while the password step defers it through the handler.
            showKeyboardFor(loginField);
        }

        @Override
        public void showMessage(String message) {
            errorDelegate2.showError(message);
        }
    }

    @Override
    public void focusField(TwoStepAuthPresenter.FocusedField field) {
        // Looks the fields up by id under loginRootView. Any other FocusedField value is ignored.
        switch (field) {
            case LOGIN:
                showKeyboardFor(loginRootView.findViewById(R.id.login));
                break;
            case PASSWORD:
                showKeyboardFor(loginRootView.findViewById(R.id.password));
                break;
            default:
                break;
        }
    }

    @Override
    protected void showKeyboardFor(View v) {
        // Requests focus first, because showSoftInput acts on the focused view. SHOW_IMPLICIT
        // marks the request as not made explicitly by the user.
        v.requestFocus();
        ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Password step: hides the login layout, the SMS button and the add-account area, and shows an
     * empty password field, the login as the email label and the avatar.
     */
    public class PasswordScreen implements ScreenState {

        @Override
        public void clear() {
            // Removes the keyboard listener so closing the keyboard cannot make the add-account
            // area visible again on this step.
            keyboardVisibilityHelper.setListener(null);
            loginField.clearFocus();
            errorDelegate.hideError();
            loginLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            signInSmsView.setVisibility(View.GONE);
            passwordField.setText("");
            addAccountContainer.setVisibility(View.GONE);
            userEmail.setText(login);
            restorePasswordButton.setVisibility(View.VISIBLE);
            // Runs after the visibility changes above, so the keyboard targets the now-visible
            // password field.
            requestPasswordFocus();
            loadAvatar();
        }

        private void requestPasswordFocus() {
            // Posting defers the keyboard to a later pass of the main loop, after clear() has
            // returned.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    showKeyboardFor(passwordField);
                }
            });
        }

        @Override
        public void showMessage(String message) {
            errorDelegate.showError(message);
        }

        private void loadAvatar() {
            // Shows a placeholder and crops to a circle. The URL is built from the stored login at
            // the 180x180 avatar size.
            final RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_avatar_placeholder).circleCrop();
            String avatarUrl = Locator.from(getContext()).locate(AvatarUrlCreator.class).createUrl(login, null, AvatarSize.IMAGE_SIZE_180x180.getSize());
            Locator.locate(getContext(), ImageLoaderRepository.class)
                    .getDefaultImageLoader()
                    .loadBitmapWithOptions(avatarUrl, new BaseBitmapDownloadedCallback(userAvatar), options, getContext(), null);
        }
    }

    public class PasswordWithoutRestore extends PasswordScreen {

        @Override
        public void clear() {
            super.clear();
            // Runs after the parent's clear, which made the restore button visible.
            restorePasswordButton.setVisibility(View.GONE);
        }
    }

    public class PasswordWithSmsScreen extends PasswordScreen {

        @Override
        public void clear() {
            super.clear();
            // Overrides the parent's GONE with VISIBLE only when the build variant enables SMS
            // login.
            signInSmsView.setVisibility(BuildVariantHelper.isSmsLoginEnabled() ? View.VISIBLE : View.GONE);
        }

    }

    private class PasswordWithSmsScreenReversed extends PasswordWithSmsScreen {
        @Override
        public void clear() {
            super.clear();

            final View signInButton = loginButtonsContainer.getChildAt(0);
            final View smsButton = loginButtonsContainer.getChildAt(1);

            // Swaps only when sign_in comes first and sign_in_sms second. After one swap, the
            // first child is the SMS button, so a later clear() keeps the reversed order.
            if (signInButton.getId() == R.id.sign_in && smsButton.getId() == R.id.sign_in_sms) {
                // swap buttons
                swapButtons(signInButton, smsButton);
            }
        }

        private void swapButtons(final View signInButton, final View smsButton) {
            // Removes all children, then adds them back in reversed order. The margin moves to the
            // sign-in button, which is now below, and the SMS button on top gets none.
            loginButtonsContainer.removeAllViews();
            ((ViewGroup.MarginLayoutParams)signInButton.getLayoutParams()).topMargin = getResources()
                    .getDimensionPixelSize(R.dimen.two_step_login_button_margin);
            ((ViewGroup.MarginLayoutParams)smsButton.getLayoutParams()).topMargin = 0;
            loginButtonsContainer.addView(smsButton);
            loginButtonsContainer.addView(signInButton);
        }
    }

    @Override
    protected String getRestoreUrl() {
        // Reads the restore-password URL from the current configuration each time.
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration().getRestorePasswordConfig().getUrl();
    }

    @Override
    public void showInfoMessage(String message) {
        // Treats the message as the start of code-based authentication.
        startCodeAuth(message);
    }

    @Override
    public boolean handleToolbarBack() {
        // Toolbar back goes to presenter.onLoginClick, and hardware back goes to
        // presenter.onRestoreClick. Both return true, so the event counts as handled.
        presenter.onLoginClick();
        return true;
    }

    @Override
    public boolean handleHardwareBack() {
        presenter.onRestoreClick();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the keyboard helper created in onCreateView, then notifies the presenter
        // through onSupportClick.
        keyboardVisibilityHelper.release();
        presenter.onSupportClick();
    }

    @Override
    public void onLoginFlowStarted() {
        login();
    }

    @Override
    public void startFlow(Authenticator.Type type) {
        // Starts OAuth for the given type and logs the type name as an OAuth login action.
        loginOAuth(type);
        MailAppDependencies.analytics(getContext()).loginActionOAuthLogin(type.toString());
    }

    @Override
    public void onLoginFlowFinished() {
        // Requests VK Connect authentication through the message handler and logs it as a
        // VK_CONNECT OAuth login.
        getMessageHandler().onMessageHandle(new Message(Message.Id.START_VK_CONNECT_AUTH));
        MailAppDependencies.analytics(getContext()).loginActionOAuthLogin(Authenticator.Type.VK_CONNECT.toString());
    }

    @Override
    public void showPasswordError() {
        // Leaves this screen through the host activity checked in onAttach.
        comInitiator.goBack();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
    }

    public boolean isBindLogin() {
        // False when there are no arguments or the "login_screen_for_bind" flag is absent.
        boolean token = false;
        if (getArguments() != null) {
            token = getArguments().getBoolean("login_screen_for_bind", false);
        }
        return token;
    }

    @Override
    protected boolean isOAuthType(Authenticator.Type authType) {
        // No auth type counts as OAuth on this screen.
        return false;
    }

    @Override
    protected String getExtraFrom() {
        return "second_step";
    }

    @Override
    protected String getValidAccountType() {
        return "com.my.mail";
    }
}
