/*
 * A base fragment for an account sign-in form. onCreate reads the preset login, service type and
 * existing-account flag from the arguments. onCreateView then inflates the subclass layout, binds
 * the login and password fields, and fills the login dropdown with device account emails not yet
 * registered for the valid account type. Typing '@' swaps that dropdown for domain suggestions
 * built from resource arrays, preferences and an XML list; choosing one, or leaving the login
 * field, can complete the domain or start sign-in. login() checks the credentials and the network,
 * proceedLogin picks an auth type and calls authenticate, and failures return through
 * onLoginFailed and displayError.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.RandomStringGenerator;
import ru.pelraro.widget.DomainSuggestionsAdapter;

public abstract class BaseLoginScreenFragment extends BaseAuthFragment {
    private static final Log logger = Log.getLog(BaseLoginScreenFragment.class);
    protected View loginRootView;
    protected AutoCompleteTextView loginField;
    protected EditText passwordField;
    protected View restorePasswordButton;
    protected ErrorDelegate errorDelegate;
    private View optionsView;
    /**
     * Read from the "is_login_existing_account" argument, defaulting to false, and passed to every
     * detectAuthType call.
     */
    private boolean loginExistingAccount;
    /**
     * True from onStop until the next onStart; LoginFocusListener checks it so that focus lost
     * while the screen stops neither rewrites the login nor starts a sign-in.
     */
    private boolean stopped;
    private EmailSuggestionsAdapter emailSuggestionsAdapter;
    private DomainSuggestionsAdapter domainSuggestionsAdapter;
    private EmailServiceResources.MailServiceResources serviceResources;
    protected String presetLogin;
    /**
     * Set by onLoginFailed to the normalized login that the server rejected; the restore button
     * sends it as the email for the restore page.
     */
    private String lastFailedLogin;
    /**
     * Snapshots written by checkCredentials, login and loginOAuth and read by startLogin;
     * proceedLogin sets password to null for any type other than DEFAULT.
     */
    protected String password;
    protected String login;
    /**
     * A null transformation shows the password as plain text. The caret position is read before
     * the transformation is swapped and restored afterwards, so toggling visibility leaves the
     * cursor where the user had it.
     */
    private CompoundButton.OnCheckedChangeListener passwordVisibilityListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int selectionStart = passwordField.getSelectionStart();
            passwordField.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
            passwordField.setSelection(selectionStart);
            BaseLoginScreenFragment.this.getAnalytics().loginViewPassword(isChecked);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        // The flag is set before super.onStop, so it is already true for any focus change that
        // happens while the fragment stops.
        stopped = true;
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        onLoginResumed();
    }

    protected void onLoginResumed() {
    }

    /**
     * The form's views are inflated and bound; nothing here.
     */
    protected void onViewsInflated() {
    }

    /**
     * The form's view is ready; nothing here.
     */
    public void onViewReady() {
    }

    /**
     * Stops the requests the form started; it keeps none here.
     */
    protected void cancelRequests() {
    }

    /**
     * Whether the sign-in of this form has ended; the form keeps no such state here.
     */
    protected boolean isLoginFinished() {
        return false;
    }

    protected void hideProgress() {
        dismissProgress();
    }

    protected void showKeyboardFor(View view) {
        showSoftKeyboard(view);
    }

    private void bindListeners(View rootView) {
        // The watcher is only attached when the service shows the domains panel; without it,
        // typing '@' never switches the dropdown to domain suggestions.
        if (getServiceResources().showDomainsPanel()) {
            loginField.addTextChangedListener(new LoginTextWatcher());
        }
        loginField.setOnFocusChangeListener(new LoginFocusListener());
        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                BaseLoginScreenFragment.this.getAnalytics().loginFocusPassword(hasFocus);
            }
        });
        restorePasswordButton.setOnClickListener(new RestorePasswordButtonClickListener());
        // The lookup result is used without a null check, so every layout returned by
        // getLayoutResId must contain login_button.
        View loginButton = rootView.findViewById(R.id.login_button);
        loginButton.setOnClickListener(new LoginButtonClickListener());
    }

    private Analytics getAnalytics() {
        return AuthenticatorDependencies.getAnalytics(getContext());
    }

    protected ErrorDelegate createErrorDelegate(View rootView) {
        return new DefaultErrorDelegate((TextView) rootView.findViewById(R.id.error_text));
    }

    /**
     * Clears the Enter handler and then re-attaches it only while the password field is visible.
     * editorActionListener detaches itself on each submission, so error and message paths call
     * this to re-enable Enter-to-login.
     */
    private void updateEditorActionListener() {
        if (passwordField != null) {
            passwordField.setOnEditorActionListener(null);
        }

        if (passwordField != null && passwordField.getVisibility() == View.VISIBLE) {
            passwordField.setOnEditorActionListener(editorActionListener);
        }
    }

    @Override
    public void onMessageHandle(Message message) {
        super.onMessageHandle(message);
        message.dispatch(createMessageVisitor());
    }

    protected abstract Message.Visitor createMessageVisitor();

    protected DomainSuggestionsAdapter getDomainSuggestionsAdapter() {
        return domainSuggestionsAdapter;
    }

    /**
     * Needs non-null fragment arguments; a missing login or service type stays null and is passed
     * on as null.
     */
    protected void readArguments() {
        presetLogin = getArguments().getString("add_account_login");
        logger.d("LoginExtra: " + presetLogin);
        serviceResources = resolveServiceResources(getArguments().getString("EMAIL_SERVICE_TYPE"));
        loginExistingAccount = getArguments().getBoolean("is_login_existing_account", false);
    }

    protected EmailServiceResources.MailServiceResources resolveServiceResources(String serviceType) {
        return EmailServiceResources.MailServiceResources.fromString(serviceType, getValidAccountType());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginRootView = inflater.inflate(getLayoutResId(), container, false);
        // The password field is looked up before initLoginField runs, because that method sets the
        // password icon too.
        passwordField = (EditText) this.loginRootView.findViewById(R.id.password);
        restorePasswordButton = this.loginRootView.findViewById(R.id.restore_password);
        optionsView = this.loginRootView.findViewById(R.id.login_options);
        initLoginField(this.loginRootView);
        bindListeners(this.loginRootView);
        // Runs after the password field is bound; calling it earlier would see a null field and
        // attach nothing.
        updateEditorActionListener();

        // Device account emails fill the login dropdown until an '@' is typed and LoginTextWatcher
        // replaces the adapter.
        String[] accountNames = getDomainSuggestions();
        emailSuggestionsAdapter = new EmailSuggestionsAdapter(getActivity(), accountNames);
        loginField.setAdapter(emailSuggestionsAdapter);
        loginField.setOnItemClickListener(emailItemClickListener);
        errorDelegate = createErrorDelegate(this.loginRootView);
        setupPasswordVisibilityCheckbox((CheckBox) loginRootView.findViewById(R.id.show_password));
        setupInputFilters();
        updateRestoreButton();
        // Runs after the views and listeners exist; with a preset login, focus moves on to the
        // password field.
        prefillLoginIfPresent();
        onViewsInflated();
        return this.loginRootView;
    }

    private void initLoginField(View loginRootView) {
        this.loginField = (AutoCompleteTextView) loginRootView.findViewById(R.id.login);
        this.loginField.setDropDownHorizontalOffset(getResources().getDimensionPixelOffset(R.dimen.login_dropdown_offset));
        this.loginField.setDropDownWidth(getResources().getDimensionPixelOffset(R.dimen.login_dropdown_width));
        if (useIconDrawables()) {
            setLeftDrawable(this.loginField, R.drawable.ic_login);
            setLeftDrawable(this.passwordField, R.drawable.ic_password);
            // The oauth_login field is optional in the layout, so it only gets an icon when it is
            // present.
            EditText oauthLoginField = (EditText) loginRootView.findViewById(R.id.oauth_login);
            if (oauthLoginField != null) {
                setLeftDrawable(oauthLoginField, R.drawable.ic_login);
            }
        }
        // Focus starts on the login field; prefillLoginIfPresent can later move it to the
        // password.
        this.loginField.requestFocus();
    }

    protected boolean useIconDrawables() {
        return true;
    }

    protected View getOptionsView() {
        return optionsView;
    }

    private void updateRestoreButton() {
        setRestoreButtonVisibility(false);
    }

    /**
     * The restore button shows only when the service is MailServiceResources.MAILRU's service and
     * the form is not OAuth; updateRestoreButton always passes false.
     */
    protected void setRestoreButtonVisibility(boolean isOAuth) {
        final String service = getServiceResources().getService();
        final boolean isMailRu = EmailServiceResources.MailServiceResources.MAILRU.getService().equals(service);
        this.restorePasswordButton.setVisibility(isMailRu && !isOAuth ? View.VISIBLE : View.GONE);
    }

    protected EmailServiceResources.MailServiceResources getServiceResources() {
        return serviceResources;
    }

    public class RestorePasswordButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // An empty or null last failed login opens the restore page without an email
            // parameter.
            restorePassword(getLastFailedLogin());

            final boolean serviceEnabled = !TextUtils.isEmpty(getLastFailedLogin());
            final boolean signInFormEnabled = !TextUtils.isEmpty(getLastFailedLogin());
            getAnalytics().loginRestorePassword(serviceEnabled, signInFormEnabled);
        }
    }

    private void prefillLoginIfPresent() {
        if (!TextUtils.isEmpty(presetLogin)) {
            fillLoginField();
            passwordField.requestFocus();
        }
    }

    protected boolean requestPasswordFocus() {
        return passwordField.requestFocus();
    }

    protected void fillLoginField() {
        if (!TextUtils.isEmpty(presetLogin)) {
            loginField.setText(presetLogin.trim());
        }
    }

    /**
     * The maximum length comes from the password_max_length resource. setFilters replaces any
     * filters declared on the field in the layout XML.
     */
    private void setupInputFilters() {
        InputFilter passwordLenFilter = new InputFilter.LengthFilter(
                getResources().getInteger(R.integer.password_max_length));
        passwordField.setFilters(new InputFilter[]{passwordLenFilter});
    }

    /**
     * Only the left drawable (index 0) is replaced; the top, right and bottom compound drawables
     * are kept.
     */
    private void setLeftDrawable(EditText et, int drawableId) {
        Drawable passwordImg = getContext().getDrawable(drawableId);
        Drawable[] drawables = et.getCompoundDrawables();
        et.setCompoundDrawablesWithIntrinsicBounds(passwordImg, drawables[1], drawables[2], drawables[3]);
    }

    /**
     * The TreeSet sorts emails alphabetically and drops exact duplicates. For OTHER and
     * MAILRU_DEFAULT, every device account with a valid email that is not yet registered is
     * offered. Otherwise the name must also end with the default domain, compared in lower case.
     */
    private String[] getDomainSuggestions() {
        final Set<String> accountEmails = new TreeSet<>();
        if (getServiceResources().equals(EmailServiceResources.MailServiceResources.OTHER)
                || getServiceResources().equals(EmailServiceResources.MailServiceResources.MAILRU_DEFAULT)) {
            Account[] accounts = Authenticator.getAccountManager(getActivity().getApplicationContext()).getAccounts();
            for (Account account : accounts) {
                if (isValidEmail(account.name) && !isAccountRegistered(getActivity(), account.name, getValidAccountType())) {
                    accountEmails.add(account.name);
                }
            }
        } else {
            Account[] accounts = Authenticator.getAccountManager(getActivity().getApplicationContext()).getAccounts();
            for (Account account : accounts) {
                if (account.name.toLowerCase().endsWith(getServiceResources().getDefaultDomain().toLowerCase()) &&
                        isValidEmail(account.name) && !isAccountRegistered(getActivity(), account.name, getValidAccountType())) {
                    accountEmails.add(account.name);
                }
            }
        }

        String[] accounts = new String[accountEmails.size()];
        return accountEmails.toArray(accounts);
    }

    /**
     * Compares names after toLowerCase, so an account stored as "Anna@X" matches "anna@x" and is
     * treated as already added.
     */
    public static boolean isAccountRegistered(final Context context, final String accountName, final String accountType) {
        final Account[] accounts = Authenticator.getAccountManager(context).getAccountsByType(accountType);
        for (Account account : accounts) {
            if (account.name.toLowerCase().equals(accountName.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for null or empty input; otherwise the whole string must match
     * Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    void appendDomain(String defaultDomain) {
        String value = getLoginText();
        int i = value.indexOf('@');
        if (i < 0) {
            value += defaultDomain;
        } else {
            value = value.substring(0, i) + defaultDomain;
        }
        loginField.setText(value);
    }

    protected String getLoginDomain() {
        // Returns an empty string for an empty login instead of calling DomainUtils.
        return TextUtils.isEmpty(getLoginText()) ? "" : DomainUtils.getDomain(getLoginText());
    }

    protected String getLoginText() {
        // Every read of the login goes through here, so checks, requests and error texts all use
        // the lower-cased, trimmed form.
        return loginField.getText().toString().toLowerCase().trim();
    }

    protected String getLastFailedLogin() {
        return lastFailedLogin;
    }

    /**
     * Sends a START_CODE_AUTH message whose bundle holds the login, a random 15-character
     * password, the DEFAULT type, the restore URL and the subclass's extra-from value.
     */
    protected void startCodeAuth(String login) {
        Bundle bundle = new Bundle();
        bundle.putString("authAccount", login);
        bundle.putString("password", RandomStringGenerator.generate(15));
        bundle.putString("mailru_accountType", Authenticator.Type.DEFAULT.toString());
        bundle.putString("extra_url", getRestoreUrl());
        bundle.putString("extra_from", getExtraFrom());
        getMessageHandler().onMessageHandle(new Message(Message.Id.START_CODE_AUTH, bundle));
    }

    protected abstract String getExtraFrom();

    protected String getRestoreUrl() {
        return getString(R.string.code_auth_url);
    }

    /**
     * A null checkbox is skipped. The negated state attribute means "not checked", so the drawable
     * shows the visible icon when checked and the hidden icon otherwise.
     */
    protected void setupPasswordVisibilityCheckbox(CheckBox checkbox) {
        if (checkbox != null) {
            checkbox.setOnCheckedChangeListener(passwordVisibilityListener);
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(
                    new int[]{android.R.attr.state_checked},
                    getContext().getDrawable(R.drawable.ic_password_visible)
            );
            drawable.addState(
                    new int[]{-android.R.attr.state_checked},
                    getContext().getDrawable(R.drawable.ic_password_hidden)
            );
            checkbox.setButtonDrawable(drawable);
        }
    }

    protected void onDomainSuggestionSelected(int selectedIndex) {
        // Ignores the click if the dropdown has already switched back to the email adapter, so a
        // stale index is never looked up.
        if (loginField.getAdapter() != domainSuggestionsAdapter) {
            return;
        }

        String selectedDomain = domainSuggestionsAdapter.getSuggestion(selectedIndex);
        // A suggestion ending in custom_domain_suffix keeps the login field active so the user can
        // type the domain by hand.
        if (selectedDomain != null && selectedDomain.endsWith(getString(R.string.custom_domain_suffix))) {
            // the user is going to type the domain by hand
            showSoftKeyboard(loginField);
        } else {
            loginField.setText(selectedDomain);
            // The chosen address starts sign-in at once only when the credentials pass validation
            // and its auth type is OAUTH; otherwise the user goes on to the password.
            if (checkCredentials() && detectAuthType(getLoginText(), loginExistingAccount) == Authenticator.Type.OAUTH) {
                login();
            } else {
                focusPasswordField();
            }
        }
    }

    protected void focusPasswordField() {
        passwordField.requestFocus();
        showSoftKeyboard(passwordField);
    }

    /**
     * Also stores the current login and password in the fields, so later calls to startLogin use
     * these values.
     */
    protected boolean checkCredentials() {
        login = getLoginText();
        password = passwordField.getText().toString();
        return Authenticator.isValidCredentials(login, password);
    }

    /**
     * Throws for any non-OAuth type. The password is never read, and the call goes straight to
     * startLogin, skipping proceedLogin, so the OAuth type reaches authenticate unchanged.
     * Analytics are recorded on every path.
     */
    public void loginOAuth(Authenticator.Type authType) {
        if (!authType.isOAuth()) {
            throw new IllegalStateException("Wrong auth type");
        }

        login = getLoginText();

        if (isNetworkAvailable()) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            startLogin(authType);
        } else {
            showMessage(getString(R.string.no_network), true);
        }

        getAnalytics().loginCheck();
    }

    public void login() {
        login = getLoginText();
        password = passwordField.getEditableText().toString();

        // Invalid credentials show a toast and log the domain; without a network a long toast is
        // shown and nothing is sent.
        if (checkCredentials()) {
            if (isNetworkAvailable()) {
                BaseToolbarActivity.hideKeyboard(getActivity());
                submitLogin();
            } else {
                showMessage(getString(R.string.no_network), true);
            }
        } else {
            showLoginError();
        }

        getAnalytics().loginCheck();
    }

    protected void showLoginError() {
        showMessage(getString(getInvalidLoginTextId2()), true);
        final String domain = TextUtils.isEmpty(getLoginText()) ? "" : DomainUtils.getDomain(getLoginText());
        getAnalytics().loginError(domain);
    }

    /**
     * Re-arms the Enter handler, shows the text through the error delegate and clears the
     * password, so the user must type it again.
     */
    @Override
    protected void displayError(String errorMessage) {
        super.displayError(errorMessage);
        updateEditorActionListener();
        errorDelegate.showError(errorMessage);
        passwordField.setText("");
    }

    protected void showError(String errorMessage) {
        showMessage(errorMessage, false);
    }

    /**
     * Dismisses any progress first, so a toast never appears under a spinner, and re-arms
     * Enter-to-login.
     */
    protected void showMessage(String message, boolean longLength) {
        dismissProgress();
        updateEditorActionListener();
        Toast.makeText(getActivity(), message, longLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    protected boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getActivity());
    }

    protected void showSoftKeyboard(View view) {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    protected void submitLogin() {
        errorDelegate.hideError();
        proceedLogin();
    }

    @Override
    public void onLoginFailed() {
        lastFailedLogin = getLoginText();
        // The error text is formatted with the rejected login, and the login is kept for the
        // restore button.
        onError(getResources().getString(getServerLoginErrorTextId2(), lastFailedLogin));
    }

    protected int getServerLoginErrorTextId2() {
        // The error text id comes from the resources that match the typed login, not from the
        // fragment's serviceResources.
        final EmailServiceResources.MailServiceResources serviceResources = EmailServiceResources.MailServiceResources.fromAccount(getLoginText());
        return serviceResources.getServerLoginErrorTextId();
    }

    protected int getInvalidLoginTextId2() {
        final EmailServiceResources.MailServiceResources serviceResources = EmailServiceResources.MailServiceResources.fromAccount(getLoginText());
        return serviceResources.getInvalidLoginTextId();
    }

    /**
     * SMS together with the MY_COM account type shows an error and pops the back stack. The types
     * listed in isOAuthType fall back to DEFAULT, so this path always uses the password. Any other
     * non-DEFAULT type, such as SMS for another account type, clears the password and sends null.
     */
    protected void proceedLogin() {
        Authenticator.Type authType = detectAuthType(getLoginText(), loginExistingAccount);
        if (authType == Authenticator.Type.SMS && getValidAccountType().equals(Authenticator.ValidAccountTypes.MY_COM.getValue())) {
            showError(getString(R.string.sms_auth_not_supported));
            getFragmentManager().popBackStack();
            return;
        }

        if (isOAuthType(authType)) {
            authType = Authenticator.Type.DEFAULT;
        }

        if (authType != Authenticator.Type.DEFAULT) {
            passwordField.setText("");
            password = null;
        }

        startLogin(authType);
    }

    protected abstract String getValidAccountType();

    protected void startLogin(Authenticator.Type authType) {
        authenticate(login, password, authType);
    }

    protected boolean isOAuthType(Authenticator.Type authType) {
        return authType == Authenticator.Type.OUTLOOK_OAUTH
                || authType == Authenticator.Type.YAHOO_OAUTH
                || authType == Authenticator.Type.YANDEX_OAUTH;
    }

    /**
     * Calls Authenticator.getAuthType with null extras; subclasses can override this to use the
     * loginExistingAccount flag.
     */
    protected Authenticator.Type detectAuthType(String login, boolean loginExistingAccount) {
        final Bundle extras = null;
        return Authenticator.getAuthType(login, extras);
    }

    protected abstract int getLayoutResId();

    /**
     * Does nothing when domain suggestions are already showing or the fragment is detached. The
     * part before the first '@' becomes the prefix: "anna@" gives "anna", while "@" splits into an
     * empty array and gives "".
     */
    protected void showDomainSuggestions() {
        if (loginField.getAdapter() == domainSuggestionsAdapter) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        String[] split = loginField.getEditableText().toString().split("@");
        final String loginName = split.length > 0 ? split[0] : "";

        DomainSuggestionsBuilder builder = createDomainSuggestionsBuilder(loginName, getActivity());
        final Pair<Integer, List<String>> build = builder.build2();
        // The adapter receives the ordered suggestions and the integer that the builder returns as
        // the pair's first value.
        domainSuggestionsAdapter = new DomainSuggestionsAdapter(getActivity(), build.second, build.first);

        loginField.setAdapter(domainSuggestionsAdapter);
        DomainSuggestionsClickListener listener = new DomainSuggestionsClickListener();
        // Replaces emailItemClickListener, so picks now go through onDomainSuggestionSelected.
        loginField.setOnItemClickListener(listener);
    }

    protected DomainSuggestionsBuilder createDomainSuggestionsBuilder(String loginName, Context context) {
        return new DomainSuggestionsBuilderImpl(context, loginName, getServiceResources());
    }

    /**
     * A non-empty login is added as the "email" query parameter. If no activity can open the URL,
     * the error is logged and a toast is shown.
     */
    public void restorePassword(String login) {
        BaseToolbarActivity.hideKeyboard(getActivity());
        Uri baseUri = Uri.parse(getString(R.string.restore_password_url));
        Uri target;
        target = !TextUtils.isEmpty(login) ? baseUri.buildUpon()
                .appendQueryParameter("email", login).build() : baseUri;
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, target);
        try {
            startActivity(browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            logger.e("error", e);
            showError(getString(R.string.activity_not_found));
        }
    }

    private class DomainSuggestionsClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onDomainSuggestionSelected(position);
        }
    }

    /**
     * Runs login() and records the sign-in click whether or not the login goes through.
     */
    private class LoginButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            login();
            AuthenticatorDependencies.getAnalytics(getContext()).loginSignIn();
        }
    }

    /**
     * When focus leaves the field, and the fragment is neither removing nor stopped, text without
     * '@' gets the default domain appended. Text that contains '@' starts sign-in only for valid
     * credentials of type OAUTH. Analytics record every focus change.
     */
    private class LoginFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus && !isRemoving() && !stopped) {
                String text = getLoginText();
                if (text.indexOf('@') == -1 && text.length() > 0) {
                    appendDomain(getServiceResources().getDefaultDomain());
                } else if (!TextUtils.isEmpty(text) && text.contains("@")) {
                    if (checkCredentials() && detectAuthType(text, loginExistingAccount) == Authenticator.Type.OAUTH) {
                        login();
                    }
                }
            }

            getAnalytics().loginFocusLogin(hasFocus);
        }
    }

    /**
     * previousText is captured before each change, so onTextChanged can tell growth from deletion.
     */
    private class LoginTextWatcher implements TextWatcher {

        private String previousText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            setPreviousText(s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String tempText = s.toString();
            // a freshly typed '@' switches the dropdown to domain suggestions
            if (tempText.endsWith("@") && getPreviousText().length() < tempText.length()) {
                showDomainSuggestions();
            } else if (!tempText.contains("@")) {
                // Once the '@' is gone, the email adapter and its click listener come back.
                loginField.setAdapter(emailSuggestionsAdapter);
                loginField.setOnItemClickListener(emailItemClickListener);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        private String getPreviousText() {
            return previousText;
        }

        private void setPreviousText(String previousText) {
            this.previousText = previousText;
        }
    }

    /**
     * Middle ellipsizing keeps both the start of a long address and its domain visible.
     */
    private static class EmailSuggestionsAdapter extends ArrayAdapter<String> {
        public EmailSuggestionsAdapter(Context context, String[] accountNames) {
            super(context, android.R.layout.simple_spinner_dropdown_item, accountNames);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) super.getView(position, convertView, parent);
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            return textView;
        }

    }

    /**
     * Choosing a full account email needs no domain step, so focus moves straight to the password.
     */
    private AdapterView.OnItemClickListener emailItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            requestPasswordFocus();
        }
    };

    protected TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Accepts IME_NULL (such as a hardware Enter), DONE and NEXT, and ignores every other
            // action.
            if (actionId != EditorInfo.IME_NULL && actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
                return false;
            }
            // The listener detaches itself before login() so a repeated key press cannot submit
            // twice; updateEditorActionListener attaches it again.
            v.setOnEditorActionListener(null);
            login();

            return true;
        }
    };

    /**
     * Builds each suggestion as the login prefix followed by a domain string, keeping insertion
     * order and removing duplicates.
     */
    private static class DomainSuggestionsBuilderImpl implements DomainSuggestionsBuilder {

        private final Context context;
        private final EmailServiceResources.MailServiceResources serviceResources;
        final StringBuilder prefixBuilder;
        protected final String loginPrefix;

        DomainSuggestionsBuilderImpl(final Context context, final String loginPrefix, final EmailServiceResources.MailServiceResources serviceResources) {
            this.context = context;
            this.serviceResources = serviceResources;
            this.prefixBuilder = new StringBuilder();
            this.loginPrefix = loginPrefix;
        }

        /**
         * The order is enabled mutable domains, then stable domains, then the default domain. A
         * domain already present keeps its first position.
         */
        private Pair<Integer, Set<String>> buildSuggestions() {
            final Pair<Integer, Set<String>> pair = collectDomains();
            addSuggestion(serviceResources.getDefaultDomain(), pair.second);
            return pair;
        }

        private Pair<Integer, Set<String>> collectDomains() {
            final List<String> stableDomains = Arrays.asList(context.getResources().getStringArray(serviceResources.getAdditionalStableDomains()));
            final Set<String> accumulatedDomains = new LinkedHashSet<>();
            final List<String> mutableDomains = getMutableDomains();
            for (String domain : mutableDomains) {
                addSuggestion(domain, accumulatedDomains);
            }

            for (String domain : stableDomains) {
                addSuggestion(domain, accumulatedDomains);
            }
            // The first value is the number of enabled mutable domains plus 5; it is only passed
            // on to the adapter.
            return new Pair<>(5 + mutableDomains.size(), accumulatedDomains);
        }

        private List<String> getMutableDomains() {
            final String[] mutableDomains = context.getResources().getStringArray(serviceResources.getAdditionalMutableDomains());
            final List<String> result = new ArrayList<>(mutableDomains.length);
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            for (String domain : mutableDomains) {
                // A mutable domain is offered only when the default SharedPreferences hold true
                // under a key equal to the domain string.
                if (sp.getBoolean(domain, false)) {
                    result.add(domain);
                }
            }
            return result;
        }

        private void addSuggestion(String domain, Set<String> suggestions) {
            // A single StringBuilder is reused and reset after each call, so the next suggestion
            // starts empty.
            String fullDomainName = prefixBuilder.append(loginPrefix).append(domain).toString();
            suggestions.add(fullDomainName);
            prefixBuilder.setLength(0);
        }

        @Override
        public Pair<Integer, List<String>> build2() {
            Pair<Integer, Set<String>> pair = buildSuggestions();
            final Set<String> suggestions = pair.second;
            final XmlResourceParser xml = context.getResources().getXml(R.xml.domains);

            try {
                // Reads the domains XML until the end of the document or until the set holds 100
                // suggestions. Only "domain" tags add their "name" attribute.
                while (xml.getEventType() != XmlPullParser.END_DOCUMENT && suggestions.size() < 100) {
                    if (xml.getEventType() == XmlPullParser.START_TAG) {
                        String tagValue = xml.getName();
                        logger.d("tag value = " + tagValue);
                        String domainName = xml.getAttributeValue(null, "name");
                        if (tagValue.equals("domain")) {
                            addSuggestion(domainName, suggestions);
                        }
                    }
                    xml.next();
                }
            } catch (XmlPullParserException | IOException e) {
                logger.d("error", e);
            } finally {
                if (xml != null) {
                    xml.close();
                }
            }

            // The list keeps the set's insertion order.
            List<String> sortedSuggestions = new ArrayList<>(suggestions);
            return new Pair<>(pair.first, sortedSuggestions);
        }
    }

    /**
     * Returns the adapter's integer and the ordered suggestion strings;
     * createDomainSuggestionsBuilder can return another implementation.
     */
    public interface DomainSuggestionsBuilder {
        Pair<Integer, List<String>> build2();
    }
}
