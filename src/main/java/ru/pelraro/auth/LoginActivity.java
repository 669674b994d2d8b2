/*
 * Runs the account login screen. It reads routing extras from the launching intent and picks a
 * login path for each mail service. It swaps screens as fragments in one container, using each
 * fragment's tag as its back stack name so the top entry can be found again. Auth messages go
 * through an inner visitor that turns each message kind into a screen change, then go on to the
 * current fragment if it accepts them. Activity results either finish the screen with success,
 * mark a return from the welcome screen so onResume resets to the service chooser, or are passed
 * to a fragment. Subclasses supply the concrete fragments.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.auth.request.MailServerParameters;
import ru.pelraro.auth.webview.MailCodeAuthFragment;
import ru.pelraro.auth.webview.MailSecondStepFragment;
import ru.pelraro.auth.webview.NativeGoogleSignInFragment;
import ru.pelraro.auth.webview.OutlookOauth2AccessTokenFragment;
import ru.pelraro.auth.webview.TokensHolder;
import ru.pelraro.auth.webview.VKConnectAuthResult;
import ru.pelraro.auth.webview.YahooOauth2AccessTokenFragment;
import ru.pelraro.auth.webview.YandexOauth2AccessTokenFragment;
import ru.pelraro.registration.ui.DoregistrationFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Subclasses must supply every service, chooser, suggest, bind and pick-account fragment through
 * the abstract factory methods below.
 */
@LogConfig(logLevel = Level.D, logTag = "LoginActivity")
public abstract class LoginActivity extends BaseAuthActivity implements AnimationStateProvider, BaseAuthFragment.ErrorDisplay, FragmentNavigatorInterface,
		LoginFragmentInitializer, LoginFragmentSearcher, LoginStateInfo, LoginSuggestFragment.LoginSuggestInterface, LoginSuggestFragment.LoginSuggestSettingsSelector {
	private final static Log log = Log.getLog(LoginActivity.class);

	/**
	 * Holds the domain last given to showFragmentForService, and onAuthSucceeded copies it into
	 * the success extras; it stays null until a service screen has been shown.
	 */
	private String emailServiceType;
	/**
	 * Set in onActivityResult and read once in onResume, so the reset happens after the activity
	 * is visible again rather than inside the result callback.
	 */
	private boolean returnedFromWelcome;
	/**
	 * Assigned in onCreate; getFlowNavigator also creates it on demand if a caller needs it
	 * earlier.
	 */
	protected LoginFlowNavigator flowNavigator;

	/**
	 * Reported through isAnimationEnabled; it is false only while clearBackStack pops entries, so
	 * fragments can skip transitions during a bulk reset.
	 */
	private boolean transitionsEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AuthenticatorDependencies.getAnalytics(getApplicationContext()).loginView(getExtraFrom());
		setContentView(getLayoutId());
		initActionBar();

		// The content view is set above, before the navigator receives the saved state.
		flowNavigator = getFlowNavigator();
		flowNavigator.onCreate(savedInstanceState);
	}

	@Override
	public boolean shouldMoveToRegParams() {
		// Gives false when the launching intent lacks the extra.
		return getIntent().getBooleanExtra("move_to_reg_params", false);
	}

	/**
	 * Gives null when the intent has no extras or no "extra_login_from" key; refreshLogin sees
	 * "Welcome" after a return from the welcome screen.
	 */
	private String getExtraFrom() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("extra_login_from")) {
			return extras.getString("extra_login_from");
		}
		return null;
	}

	protected LoginFlowNavigator createFlowNavigator() {
		return new LoginFlowNavigatorImpl(this, this);
	}

	protected LoginFlowNavigator getFlowNavigator() {
		if (flowNavigator == null) {
			flowNavigator = createFlowNavigator();
		}
		return flowNavigator;
	}

	@Override
	public void startLoginFlow() {
		showServiceChooserIfNeeded();
		handleIntent(getIntent());
	}

	@Override
	public boolean showServiceChooserIfNeeded() {
		// The chooser is shown unless the intent sets "skip_service_chooser" to true; the same
		// flag lets handleIntent log in without a login name.
		boolean isServiceChooserNeeded = !getIntent().getBooleanExtra("skip_service_chooser", false);
		if (isServiceChooserNeeded) {
			initServiceChooser();
			addSuggestFragment(R.id.ap);
		}
		return isServiceChooserNeeded;
	}

	public void addSuggestFragment(int containerId) {
		// The tag lookup keeps the suggest fragment from being added twice when this runs again.
		if (getLoginSuggestFragment() == null) {
			final LoginSuggestFragment f = createLoginSuggestFragment();
			boolean suggestEnabled = new LoginSuggestFragmentAccessor(f, getSettings()).isSuggestEnabled();
			if (suggestEnabled) {
				// The fragment is added only if the accessor reports suggest as enabled in the
				// settings, so getLoginSuggestFragment may stay null.
				getSupportFragmentManager().beginTransaction().add(containerId, f, getLoginTag()).commit();
				// Running pending transactions at once makes the new fragment findable by tag
				// straight away.
				getSupportFragmentManager().executePendingTransactions();
			}
		}
	}

	protected void initServiceChooser() {
		showServiceChooserNow();
	}

	protected int getLayoutId() {
		return R.layout.k;
	}

	private boolean isOAuthType(String accountType) {
		// Comparing from the constant side means a null or missing account type simply yields
		// false.
		return Authenticator.Type.OUTLOOK_OAUTH.toString().equals(accountType)
				|| Authenticator.Type.YAHOO_OAUTH.toString().equals(accountType)
				|| Authenticator.Type.YANDEX_OAUTH.toString().equals(accountType);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AuthenticatorDependencies.getAnalytics(getApplicationContext()).loginView(getExtraFrom());
	}

	boolean hasGoogleAccount() {
		Account[] accounts = Authenticator.getAccountManagerWrapper(getApplicationContext()).getAccountsByType("com.google");
		// A null array and an empty array both count as no Google account.
		return accounts != null && accounts.length > 0;
	}

	@Override
	protected boolean checkAccountAlreadyLogin(String accountType) {
		// While a social token is held, the already-logged-in check is skipped and false is
		// returned so the login flow goes on.
		if (SocialLoginInfoHolder.hasSocialToken()) {
			return false;
		}
		return super.checkAccountAlreadyLogin(accountType);
	}

	protected boolean hasGoogleAccountLogin() {
		return hasGoogleAccount();
	}

	public void loginWithService(EmailServiceResources.MailServiceResources mailService) {
		// The domain checks run before the switch, so a Microsoft, Yahoo or Yandex service never
		// reaches the MYCOM, GOOGLE or default cases.
		if (mailService.isMicrosoftDomain(this)) {
			loginMicrosoft2(mailService);
		} else if (mailService.isYahooDomain()) {
			loginYahoo2();
		} else if (mailService.isYandexDomain()) {
			loginYandex2();
		} else {
			switch (mailService) {
				case MYCOM:
					loginMyCom();
					break;
				case GOOGLE:
					loginGoogle2();
					break;
				default:
					showServiceFragment(mailService.getService(), true);
					break;
			}
		}
	}

	protected void loginMicrosoft2(EmailServiceResources.MailServiceResources serviceResources) {
		log.d("loginMicrosoft()");
		showFragmentForService(createMicrosoftFragment(), serviceResources.getService(), true);
	}

	protected void loginYahoo2() {
		log.d("loginYahoo()");
		startAuthenticate(null, null, Authenticator.Type.YAHOO_OAUTH);
	}

	protected void loginYandex2() {
		log.d("loginYandex()");
		startAuthenticate(null, null, Authenticator.Type.YANDEX_OAUTH);
	}

	protected void loginMyCom() {
		showFragmentForService(createMyComFragment(), "LOGIN_TO_MYCOM_DOMAIN", true);
	}

	protected void showServiceFragment(String domain, boolean ignoreActionBarTitle) {
		showFragmentForService(createServiceFragment(domain), domain, ignoreActionBarTitle);
	}

	protected void loginGoogleDomain() {
		showFragmentForService(createGoogleFragment(), "LOGIN_TO_GOOGLE_DOMAIN", true);
	}

	private void showFragmentForService(Fragment fragment, String emailDomain, boolean ignoreActionBarTitle) {
		// Recorded first so a later onAuthSucceeded reports the domain of this screen.
		emailServiceType = emailDomain;
		Bundle extras = new Bundle();
		extras.putString("EMAIL_SERVICE_TYPE", emailDomain);
		// The routing extras move from the intent into the fragment's own arguments before
		// clearLoginExtras blanks them on the intent.
		AuthUtil.copyString(extras, getIntent().getExtras(), "mailru_accountType");
		AuthUtil.copyString(extras, getIntent().getExtras(), "add_account_login");
		AuthUtil.copyBoolean(extras, getIntent().getExtras(), "is_login_existing_account");
		AuthUtil.copyByteArray(extras, getIntent().getExtras(), "proxy_auth_restore_params");
		fragment.setArguments(extras);
		// Blanking these stops a later handleIntent on the same intent from routing again: an
		// empty account type is not an OAuth type and an empty login counts as missing.
		clearLoginExtras();
		// The ignoreActionBarTitle value is passed on as the animated flag of the transaction.
		replaceFragmentAnimated(fragment, ignoreActionBarTitle);
	}

	private void clearLoginExtras() {
		getIntent().putExtra("mailru_accountType", "");
		getIntent().putExtra("add_account_login", "");
		getIntent().putExtra("is_login_existing_account", false);
	}

	protected Fragment createSecondStepFragment() {
		return new MailSecondStepFragment();
	}

	protected abstract Fragment createBindEmailFragment();

	protected DoregistrationFragment createRegistrationFragment() {
		return new DoregistrationFragment();
	}

	@Override
	public void handleIntent(Intent intent) {
		setIntent(intent);

		// Examples: service "LOGIN_TO_MYCOM_DOMAIN" opens MyCom; service "x" with login "a" opens
		// the "x" screen; an OAuth account type with login "a" starts the web view; no service and
		// a non-OAuth account type opens "LOGIN_TO_OTHER_DOMAIN"; service "x" with no login, no
		// skip flag and no account type only clears the extras.
		String service = intent.getStringExtra("EMAIL_SERVICE_TYPE");
		String accountType = intent.getStringExtra("mailru_accountType");
		String login = intent.getStringExtra("add_account_login");
		boolean register = intent.getBooleanExtra("REGISTER_NEW_MYCOM_ACCOUNT", false);
		boolean mayLoginImmediately = intent.getBooleanExtra("skip_service_chooser", false);
		// A register request goes to the MyCom screen whatever the other extras hold.
		if ("LOGIN_TO_MYCOM_DOMAIN".equals(service) || register) {
			loginMyCom();
		} else if (isOAuthType(accountType) || TextUtils.isEmpty(service) || (TextUtils.isEmpty(login) && !mayLoginImmediately)) {
			// An OAuth account type goes straight to the web view only if a login is given or the
			// service chooser was skipped.
			if (isOAuthType(accountType) && (!TextUtils.isEmpty(login) || mayLoginImmediately)) {
				startWebView(accountType, login);
			} else if (!TextUtils.isEmpty(accountType)) {
				showServiceFragment("LOGIN_TO_OTHER_DOMAIN", false);
			} else {
				clearLoginExtras();
			}
		} else {
			showServiceFragment(service, false);
		}
	}

	public void showMailCodeAuth(Bundle extras) {
		replaceFragmentWithArgs(new MailCodeAuthFragment(), extras);
	}

	public void replaceFragmentWithArgs(Fragment fragment, Bundle extras) {
		fragment.setArguments(extras);
		replaceFragment(fragment);
	}

	public void replaceFragment(Fragment fragment) {
		replaceFragmentAnimated(fragment, true);
	}

	public void replaceFragmentAnimated(Fragment fragment, boolean ignoreActionBarTitle) {
		replaceFragmentWithBackStack(fragment, ignoreActionBarTitle, true);
	}

	public void replaceFragmentWithBackStack(Fragment fragment, boolean animated, boolean addToBackStack) {
		replaceFragmentWithTag(fragment, animated, addToBackStack, "login_fragment_tag");
	}

	/**
	 * The tag is used both as the fragment tag and as the back stack entry name, and
	 * getCurrentFragment depends on the two matching.
	 */
	public void replaceFragmentWithTag(Fragment fragment, boolean animated, boolean addToBackStack, String tag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (animated) {
			transaction.setCustomAnimations(R.anim.c, R.anim.a, R.anim.d, R.anim.b);
		} else {
			// Without animation the enter and exit animations are zero, but the pop animations
			// stay set so going back still animates.
			transaction.setCustomAnimations(0, 0, R.anim.d, R.anim.b);
		}
		transaction.replace(R.id.ao, fragment, tag);
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		// Committing with state loss allowed lets this run after the state is saved, at the cost
		// of the change not being kept in that saved state.
		transaction.commitAllowingStateLoss();
	}

	public void showServiceChooserWithBackStack() {
		showServiceChooser(true, true);
	}

	public void showServiceChooser(boolean animated, boolean addToBackStack) {
		Fragment serviceChooserFragment = findOrCreateServiceChooser();
		replaceFragmentWithTag(serviceChooserFragment, animated, addToBackStack, "service_chooser_fragment_tag");
	}

	/**
	 * The commit runs at once and adds no back stack entry, so the chooser becomes the base screen
	 * that getCurrentFragment falls back to when the stack is empty.
	 */
	public void showServiceChooserNow() {
		Fragment serviceChooserFragment = findOrCreateServiceChooser();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.ao, serviceChooserFragment, "service_chooser_fragment_tag");
		transaction.commitNowAllowingStateLoss();
	}

	@Override
	public boolean isAnimationEnabled() {
		return transitionsEnabled;
	}

	public void loginGoogle2() {
		log.d("loginGoogle()");
		// A Google account on the device leads to the Google domain fragment; otherwise OAUTH
		// authentication starts with no login or password.
		if (hasGoogleAccountLogin()) {
			loginGoogleDomain();
		} else {
			startAuthenticate(null, null, Authenticator.Type.OAUTH);
		}
	}

	static Intent createLoginIntent(final String service, final String packageName) {
		final Intent i = new Intent();
		i.setPackage(packageName);
		// A null service, like any service other than "LOGIN_TO_MYCOM_DOMAIN", gets the
		// "ru.pelraro.auth.LOGIN" action; the intent is always limited to the given package.
		if (service != null && service.equals("LOGIN_TO_MYCOM_DOMAIN")) {
			i.setAction("com.my.auth.LOGIN_SMS");
		} else {
			i.setAction("ru.pelraro.auth.LOGIN");
		}
		return i;
	}

	@Override
	protected void onToolbarBackClicked() {
		hideKeyboard(this);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Back from the toolbar pops one screen, and finishes the activity when nothing is left to
		// pop.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			finish();
		}
	}

	@Override
	protected BaseToolbarActivity.OnBackPressedCallback findBackPressedCallback() {
		Fragment currentFragment = getCurrentFragment();
		// Only a current fragment that implements the callback can handle back; otherwise null is
		// returned.
		return currentFragment instanceof BaseToolbarActivity.OnBackPressedCallback
				? (BaseToolbarActivity.OnBackPressedCallback) currentFragment : null;
	}

	@Override
	public String getCurrentLogin() {
		return getAuthDelegate().getAccountType();
	}

	@Override
	public Fragment getWelcomeFragment() {
		return getSupportFragmentManager().findFragmentByTag("login_welcome_fragment_tag");
	}

	public LoginSuggestFragment getLoginSuggestFragment() {
		return (LoginSuggestFragment) getSupportFragmentManager().findFragmentByTag(getLoginTag());
	}

	public Fragment getServiceChooserFragment() {
		return getSupportFragmentManager().findFragmentByTag("service_chooser_fragment_tag");
	}

	@Override
	public Fragment getBindEmailFragment() {
		return getSupportFragmentManager().findFragmentByTag("bind_email_tag");
	}

	/**
	 * Example: with back stack names ["login_fragment_tag", "bind_email_tag"], the fragment tagged
	 * "bind_email_tag" is returned; with an empty stack, or no fragment under the top name, the
	 * service chooser is returned, which may itself be null.
	 */
	public Fragment getCurrentFragment() {
		FragmentManager fm = getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		if (count - 1 < 0) {
			return getServiceChooserFragment();
		}
		String backStackName = fm.getBackStackEntryAt(count - 1).getName();
		Fragment f = fm.findFragmentByTag(backStackName);
		return f == null ? getServiceChooserFragment() : f;
	}

	private Fragment findOrCreateServiceChooser() {
		Fragment fragment = getServiceChooserFragment();
		return fragment == null ? createServiceChooserFragment() : fragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The success check runs first, so request 3466 with RESULT_OK finishes the screen rather
		// than counting as a return from the welcome screen.
		if (isSuccessResult(requestCode, resultCode)) {
			setResult(RESULT_OK);
			finish();
		} else if ((requestCode == REQUEST_CODE_WELCOME || requestCode == 3466) && resultCode == 2) {
			returnedFromWelcome = true;
			// The "Welcome" value becomes the source that refreshLogin reports to analytics.
			getIntent().putExtra("extra_login_from", "Welcome");
		} else {
			dispatchActivityResult(requestCode, resultCode, data);
		}
	}

	private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		Fragment fragment;
		// Suggest request codes go to the suggest fragment and all other codes to the current
		// screen; if the target is null, the result is dropped.
		if (LoginSuggestFragment.isSuggestRequestCode(requestCode)) {
			fragment = getLoginSuggestFragment();
		} else {
			fragment = getCurrentFragment();
		}
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (returnedFromWelcome) {
			// The flag is cleared before the refresh so the reset runs only once per return.
			returnedFromWelcome = false;
			refreshLogin();
		}
	}

	private void refreshLogin() {
		clearBackStack();
		resetToServiceChooser();
		AuthenticatorDependencies.getAnalytics(getApplicationContext()).loginView(getExtraFrom());
	}

	protected void resetToServiceChooser() {
		showServiceChooserNow();
	}

	private void clearBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		// Animations are off only for the length of the loop, and each immediate pop lowers the
		// count, so the loop ends.
		transitionsEnabled = false;
		while (fm.getBackStackEntryCount() > 0) {
			fm.popBackStackImmediate();
		}
		transitionsEnabled = true;
	}

	@Override
	public void switchToAccount(String name) {
		log.d("switchToAccount " + name);
		super.switchToAccount(name);
	}

	@Override
	public void onMessageHandle(Message message) {
		// The visitor may already have swapped screens for the message before the current fragment
		// is offered it.
		super.onMessageHandle(message);
		message.dispatch(new LoginUIVisitor());
		Fragment currentFragment = getCurrentFragment();
		if (currentFragment instanceof AuthMessageCallback) {
			((AuthMessageCallback) currentFragment).onMessageHandle(message);
		}
	}

	@Override
	protected void onAuthSucceeded(Bundle extras) {
		String login = extras.getString(AccountManager.KEY_ACCOUNT_NAME);
		// If the account is already on the device, the app switches to it instead of reporting a
		// new login, and the service type is not added.
		if (getLoginChecker().isAlreadyLoggedIn(this, login, getAuthDelegate().getAccountType())) {
			getAuthDelegate().switchToAccount(login, this);
		} else {
			extras.putString("EMAIL_SERVICE_TYPE", emailServiceType);
			super.onAuthSucceeded(extras);
		}
	}

	protected void loginWithNativeGoogle(Bundle extras) {
		// A missing "use_native" key counts as true, so the native Google sign-in fragment is the
		// default.
		if (extras.getBoolean("use_native", true)) {
			replaceFragmentWithArgs(new NativeGoogleSignInFragment(), extras);
		} else {
			loginWithAppAuth(extras);
		}
	}

	private void loginWithAppAuth(Bundle extras) {
		createAppAuthDelegate(extras).authenticate(this);
	}

	private void startVKConnect() {
		createVKConnectDelegate().showFastLogin();
	}

	protected void loginYahooOauth(Bundle extras) {
		replaceFragmentWithArgs(new YahooOauth2AccessTokenFragment(), extras);
	}

	protected void loginYandexOauth(Bundle extras) {
		replaceFragmentWithArgs(new YandexOauth2AccessTokenFragment(), extras);
	}

	protected void loginOutlookOauth(Bundle extras) {
		replaceFragmentWithArgs(new OutlookOauth2AccessTokenFragment(), extras);
	}

	protected abstract Fragment createMyComFragment();

	protected abstract Fragment createGoogleFragment();

	protected abstract Fragment createServiceFragment(String service);

	protected abstract Fragment createMicrosoftFragment();

	protected abstract Fragment createPickAccountFragment();

	protected abstract ServiceChooserFragment createServiceChooserFragment();

	protected abstract LoginSuggestFragment createLoginSuggestFragment();

	private String getLoginTag() {
		// The suggest fragment is added and looked up under this same resource string.
		return getString(R.string.az);
	}

	protected void applyLoginSuggestSettings() {
		new LoginSuggestFragmentAccessor(getLoginSuggestFragment(), getSettings()).removeFragment();
	}

	protected void showMailRuFragment(Bundle extras) {
		// The bind flow always opens the MAILRU service screen, with the message bundle as its
		// arguments.
		Fragment mailRuFragment = createServiceFragment(EmailServiceResources.MailServiceResources.MAILRU.getService());
		mailRuFragment.setArguments(extras);
		replaceFragment(mailRuFragment);
	}

	/**
	 * Turns each message kind into a screen change; each message extra must have the type it is
	 * cast to, or the cast fails.
	 */
	private class LoginUIVisitor extends BaseMessageVisitor {

		@Override
		public void authenticateOauth(Message message) {
			getLoginFragment().onOauthTokensReceived((TokensHolder) message.getExtra());
		}

		@Override
		public void authenticateVkConnect(Message message) {
			getLoginFragment().onVkConnectResult((VKConnectAuthResult) message.getExtra());
		}

		@Override
		public void startSendServerSettings(Message message) {
			getLoginFragment().onServerParametersReceived((MailServerParameters) message.getExtra());
		}

		@Override
		public void startLoginScreen(Message message) {
			EmailServiceResources.MailServiceResources service = (EmailServiceResources.MailServiceResources) message.getExtra();
			loginWithService(service);
		}

		@Override
		public void startLoginScreenForBind(Message message) {
			showMailRuFragment(message.getBundle());
		}

		@Override
		public void startGoogleAuth(Message message) {
			loginWithNativeGoogle(message.getBundle());
		}

		@Override
		public void startYahooAuth(Message message) {
			loginYahooOauth(message.getBundle());
		}

		@Override
		public void startYandexAuth(Message message) {
			loginYandexOauth(message.getBundle());
		}

		@Override
		public void startOutlookAuth(Message message) {
			loginOutlookOauth(message.getBundle());
		}

		@Override
		public void startSecondStep(Message message) {
			replaceFragmentWithArgs(createSecondStepFragment(), message.getBundle());
		}

		@Override
		public void startPickAccount(Message message) {
			replaceFragmentWithArgs(createPickAccountFragment(), message.getBundle());
		}

		@Override
		public void startCodeAuth(Message message) {
			showMailCodeAuth(message.getBundle());
		}

		@Override
		public void startDoRegistration(Message message) {
			replaceFragmentWithArgs(createRegistrationFragment(), message.getBundle());
		}

		@Override
		public void startVkConnectAuth(Message message) {
			startVKConnect();
		}

		@Override
		public void startBindEmailAccount(Message message) {
			Fragment f = createBindEmailFragment();
			f.setArguments(message.getBundle());
			// The fixed "bind_email_tag" is what lets getBindEmailFragment find this screen.
			replaceFragmentWithTag(f, true, true, "bind_email_tag");
		}
	}

	private boolean isSuccessResult(int requestCode, int resultCode) {
		// Success needs both parts: result RESULT_OK or 14, and request 3465 or 3466; e.g. request
		// 3465 with result 2 is not a success.
		return (resultCode == RESULT_OK || resultCode == 14) && (requestCode == 3465 || requestCode == 3466);
	}

	@Override
	public void hideError() {
		// do nothing
	}

	@Override
	public void onLoginDone() {
		// do nothing
	}

	@Override
	public String getDefaultDomain() {
		return "SelectService";
	}
}
