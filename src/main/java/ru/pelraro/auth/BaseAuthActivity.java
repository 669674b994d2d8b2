/*
 * Base activity hosting the login flow started through AccountManager. On first creation it adds
 * the login fragment; on recreation it restores the auth delegate and the lifecycle delegates from
 * saved state. It collects AccountAuthenticatorResponse objects from its intents and answers all
 * of them once, either in finish (with the result or a cancel) or in onDestroy. Lifecycle
 * delegates are kept one per class, and this activity forwards attach, init, onNewIntent and
 * release to them. Messages from the fragment pass through AuthUIVisitor into startAuthenticate
 * and onAuthSucceeded.
 */
package ru.pelraro.auth;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.pelraro.auth.webview.AppAuthGoogleSignInDelegate;
import ru.pelraro.auth.webview.LifecycleDelegate;
import ru.pelraro.auth.webview.VKConnectSignInDelegate;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BaseAuthActivity")
public abstract class BaseAuthActivity<T extends AuthDelegate> extends BaseToolbarActivity
	implements AuthMessageCallback {

	public static final int REQUEST_CODE_REGISTRATION = 57;
	public static final int REQUEST_CODE_WELCOME = 192;
	/**
	 * RESULT_FIRST_USER is 1, so this is 2.
	 */
	public static final int RESULT_ADD_MORE = Activity.RESULT_FIRST_USER + 1;

	private static final Log LOG = Log.getLog(BaseAuthActivity.class);
	public static final String EXTRA_BUNDLE = "extra_bundle";
	public static final String AUTHORIZATION_RESULT_KEY = "authorization_result_key";
	public static final String AUTHORIZATION_DELEGATE = "authorization_delegate";
	public static final String LIFECYCLE_DELEGATES = "lifecycle_delegates";
	public static final String LOGIN_FRAGMENT_TAG = "LOGIN_FRAGMENT";

	/**
	 * Responses waiting for an answer; the list is emptied once they are answered.
	 */
	private List<AccountAuthenticatorResponse> mAuthenticatorResponseList = new ArrayList<>();
	/**
	 * This runs during the base class field initialization, before any subclass field initializer
	 * or constructor body. createDelegate must therefore not rely on subclass instance fields.
	 */
	private T mDelegate = createDelegate();
	/**
	 * Keyed by concrete class, so at most one delegate of each class exists at a time.
	 */
	private HashMap<Class<?>, LifecycleDelegate> mLifecycleDelegates = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager restores the login fragment itself, so it is only
		// added here on first creation. executePendingTransactions lets getLoginFragment find it
		// right away.
		if (savedInstanceState == null) {
			Bundle extraAuthParameters = getAuthDelegate().getExtraAuthParameters(this);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content,
							createLoginFragment(getAuthDelegate().getAccountType(), extraAuthParameters),
							BaseAuthActivity.LOGIN_FRAGMENT_TAG)
					.commit();
			getSupportFragmentManager().executePendingTransactions();
		} else {
			// The restored delegate replaces the one built by createDelegate in the field
			// initializer.
			mDelegate = savedInstanceState.getParcelable(BaseAuthActivity.AUTHORIZATION_DELEGATE);
			// onSaveInstanceState always writes this list, so the list is present whenever this
			// class saved the state.
			restoreDelegates(savedInstanceState.getParcelableArrayList(LIFECYCLE_DELEGATES));
			// Restored delegates are attached to the new activity instance; init follows later, in
			// onResume.
			dispatchOnCreate();
		}

		AccountAuthenticatorResponse tmp = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
		if (tmp != null) {
			addAccountAuthenticatorResponse(tmp);
		}
	}

	private void restoreDelegates(List<LifecycleDelegate> delegates) {
		for (LifecycleDelegate delegate: delegates) {
			mLifecycleDelegates.put(delegate.getClass(), delegate);
		}
	}

	private void dispatchOnCreate() {
		for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
			delegate.attach(this, this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent may carry another caller's response; it is added, so every collected caller
		// is answered.
		AccountAuthenticatorResponse tmp = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
		if (tmp != null) {
			addAccountAuthenticatorResponse(tmp);
		}
		dispatchOnNewIntent(intent);
	}

	protected AppAuthGoogleSignInDelegate createAppAuthDelegate(Bundle extras) {
		return getOrCreateDelegate(() -> new AppAuthGoogleSignInDelegate(extras), AppAuthGoogleSignInDelegate.class);
	}

	protected VKConnectSignInDelegate createVKConnectDelegate() {
		return getOrCreateDelegate(VKConnectSignInDelegate::new, VKConnectSignInDelegate.class);
	}

	/**
	 * Returns the stored delegate when one of this class exists, without calling creator. Example:
	 * a second createAppAuthDelegate(extras) returns the first instance, and its new extras are
	 * not used.
	 */
	private <LD extends LifecycleDelegate> LD getOrCreateDelegate(DelegateCreator<LD> creator, Class<LD> delegateClass) {
		LifecycleDelegate lifecycleDelegate = mLifecycleDelegates.get(delegateClass);
		if (lifecycleDelegate != null) {
			//noinspection unchecked
			return (LD) lifecycleDelegate;
		}
		LD delegate = creator.create();
		delegate.attach(this, this);
		mLifecycleDelegates.put(delegateClass, delegate);
		return delegate;
	}

	protected MailLoginFragment createLoginFragment(String accountType, Bundle extras) {
		return MailLoginFragment.newInstance(accountType, extras);
	}

	@Override
	protected void onResume() {
		super.onResume();
		dispatchOnResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The auth delegate and every lifecycle delegate must be Parcelable for this save and for
		// the restore in onCreate.
		outState.putParcelable(BaseAuthActivity.AUTHORIZATION_DELEGATE, mDelegate);
		outState.putParcelableArrayList(LIFECYCLE_DELEGATES, new ArrayList<>(mLifecycleDelegates.values()));
	}

	public T getAuthDelegate() {
		return mDelegate;
	}

	public MailLoginFragment getLoginFragment() {
		return (MailLoginFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT_TAG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result carrying data sets the delegate result first, whatever the request code.
		if (data != null) {
			mDelegate.setResult(data.getBundleExtra(AUTHORIZATION_RESULT_KEY));
		}
		if (requestCode == REQUEST_CODE_REGISTRATION) {
			// Result code 14 is handled like RESULT_OK. The activity then returns the delegate
			// result to its caller and finishes.
			if (resultCode == Activity.RESULT_OK || resultCode == 14) {
				setResult(Activity.RESULT_OK, getAuthorizationIntentData());
				finish();
			} else {
				onFailRegistration();
			}
		}
		// For the welcome request, OK, canceled and 14 all lead to onAccountAdded; any other code
		// is ignored.
		if (requestCode == REQUEST_CODE_WELCOME &&
				(resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED || resultCode == 14)) {
			onAccountAdded();
		}
	}

	protected void startWebView(final String serviceName, final String login) {
		// serviceName must be an exact Type constant name; no password is passed.
		startAuthenticate(login, null, Authenticator.Type.valueOf(serviceName));
	}

	public void startAuthenticate(String login, String password, Authenticator.Type type) {
		startAuthenticate(login, password, type, null);
	}

    public void startAuthenticate(String login, String password, Authenticator.Type type, Bundle extra) {
		logAuthenticateType(type);
        // If the login already has an account, the activity switches to it and no authentication
        // starts.
        if (checkAccountAlreadyLogin(login)) {
			switchToAccount(login);
		} else {
			getLoginFragment().startAuthenticate(login, password, type, extra);
		}
	}

	private void logAuthenticateType(Authenticator.Type type) {
		// A null type only skips the analytics event; authentication still proceeds.
		if (type == null) {
			return;
		}
		final Analytics analytics = AuthenticatorDependencies.getAnalytics(getApplicationContext());
		switch (type) {
			case OAUTH:
			case YANDEX_OAUTH:
			case YAHOO_OAUTH:
			case OUTLOOK_OAUTH:
				analytics.startAuth("oauth");
				break;
			default:
				// Every other type, including VK_CONNECT, is counted as "password".
				analytics.startAuth("password");
				break;
		}
	}

	protected void onFailRegistration() {
		finish();
	}

	protected boolean checkAccountAlreadyLogin(String login) {
        return getLoginChecker().isLoggedIn(this, login, getAuthDelegate().getAccountType());
	}

    /**
     * Called from the field initializer; see the rule at the mDelegate field.
     */
    protected abstract T createDelegate();

    protected void setLoginChecker(BaseAuthFragment.LoginChecker loginChecker) {
        mLoginChecker = loginChecker;
    }

    private BaseAuthFragment.LoginChecker mLoginChecker;
	/**
	 * Falls back to DefaultLoginChecker, created lazily on first use, when no checker was set.
	 */
	protected BaseAuthFragment.LoginChecker getLoginChecker() {
		if (mLoginChecker == null) {
			mLoginChecker = new BaseAuthFragment.DefaultLoginChecker();
		}
		return mLoginChecker;
	}

	protected class AuthUIVisitor extends BaseMessageVisitor {

		@Override
		public void authenticate(Message message) {
			// "mailru_accountType" must hold a Type constant name, or valueOf throws.
			BaseAuthActivity.this.startAuthenticate(message.getBundle().getString(AccountManager.KEY_ACCOUNT_NAME),
					message.getBundle().getString(AccountManager.KEY_PASSWORD),
					Authenticator.Type.valueOf(message.getBundle().getString("mailru_accountType")),
                    message.getBundle().getBundle(BaseAuthActivity.EXTRA_BUNDLE));
		}

		@Override
		public void onAuthSucceeded2(Message message) {
			BaseAuthActivity.this.onAuthSucceeded(message.getBundle());
		}

		@Override
		public void onRegistrationStarted(Message message) {
			// Fetches the VK Connect delegate, creating and attaching it if absent, then releases
			// it; it stays in the map.
			BaseAuthActivity.this.createVKConnectDelegate().release();
		}
	}

	/**
	 * Метод вызывается при успешной аутентификации.
	 */
	protected void onAuthSucceeded(Bundle bundle) {
		getAuthDelegate().onAuthSucceeded(this, bundle);
	}

	public void onAccountAdded() {
		finish();
	}

	/**
	 * A sign-in has kept the login's account: it is added. A sign-in screen that shows its
	 * tutorial first starts it for REQUEST_CODE_WELCOME, whose result adds the account.
	 */
	public void onAccountSignedIn(String login) {
		onAccountAdded();
	}

	protected Intent getAuthorizationIntentData() {
		Intent intent = new Intent();
		// The result is null until the delegate has been given one.
		intent.putExtra(AUTHORIZATION_RESULT_KEY, mDelegate.getResult());
		return intent;
	}

	@Override
	public void finish() {
		// A null result cancels every waiting caller with ERROR_CODE_CANCELED; otherwise each one
		// receives the result bundle.
		if (mDelegate.getResult() == null) {
			performResponseOnError();
		} else {
			performResponseOnResult();
		}
		// Emptying the list here means the cancel in onDestroy reaches no one, so no caller is
		// answered twice.
		clearAccountAuthenticatorResponse();
		super.finish();
	}

	private void performResponseOnResult() {
		performResponseAction(new AuthenticatorResponseAction() {
			@Override
			public void perform(AccountAuthenticatorResponse response) {
				response.onResult(mDelegate.getResult());
			}
		});
	}

	private void performResponseOnError() {
		performResponseAction(new AuthenticatorResponseAction() {
			@Override
			public void perform(AccountAuthenticatorResponse response) {
				response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
			}
		});
	}

	@Override
	protected void onDestroy() {
		// On a configuration change the responses are left alone; the recreated activity reads the
		// response again from its intent in onCreate.
		if (!isChangingConfigurations()) {
			performResponseOnError();
			clearAccountAuthenticatorResponse();
		}
		// Delegates are released and the map is emptied on every destroy, including a
		// configuration change.
		dispatchOnDestroy();
		super.onDestroy();
	}

	/**
	 * Each collected response gets the action once, in the order it was added.
	 */
	protected void performResponseAction(AuthenticatorResponseAction action) {
		for (AccountAuthenticatorResponse response : mAuthenticatorResponseList) {
			action.perform(response);
		}
	}

	private interface AuthenticatorResponseAction {
		void perform(AccountAuthenticatorResponse response);
	}

	private interface DelegateCreator<T extends LifecycleDelegate> {
		T create();
	}

	private void dispatchOnResume() {
		for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
			// Runs on every resume, so delegates are initialized again after a restore as well as
			// after creation.
			delegate.init();
		}
	}

	private void dispatchOnDestroy() {
		for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
			delegate.release();
		}
		mLifecycleDelegates.clear();
	}

	private void dispatchOnNewIntent(Intent intent) {
		for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
			delegate.onNewIntent(intent);
		}
	}

	private void addAccountAuthenticatorResponse(AccountAuthenticatorResponse response) {
		mAuthenticatorResponseList.add(response);
	}

	private void clearAccountAuthenticatorResponse() {
		mAuthenticatorResponseList.clear();
	}

	@Override
	public void onMessageHandle(Message message) {
		// A new visitor is built for each message, which routes it to the matching handler above.
		message.dispatch(new AuthUIVisitor());
	}


	protected void switchToAccount(String email) {
		getAuthDelegate().switchToAccount(email, this);
	}

	/**
	 * Перейти в почтовый ящик для заданного аккаунта
	 *
	 * @param email аккаунт, для которого должно быть осуществлено переключение
	 */
	protected void goToAccount(String email) {
		getAuthDelegate().goToAccount(email, this);
	}
}
