/*
 * Routes the user from the launch screen to the right place. Once the configuration repository
 * reports that its wait is done, a PostResumeAccessEvent hides the progress views and posts
 * proceedRunnable after the splash delay. That runnable reads the launch intent and chooses one
 * path: restore-auth, access check, re-adding an account after logout, switching or refreshing
 * accounts, or adding a first account. Account manager callbacks re-enter the same flow until
 * startMainActivity opens the portal or slide stack and finishes. The fields login,
 * postResumeAccessed, resumedOnce and interstitialsFragment carry state between these steps, and
 * onContinue wipes all account data and restarts this screen.
 */
package ru.pelraro.mailapp;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.AppSizeAnalyticsCommand;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cmd.database.ClearMailContentCmd;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.deviceinfo.ClientInformation;
import ru.pelraro.deviceinfo.DeviceInfo;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.SetAccountEvent;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.sync.AccountManagerCallbackHandler;
import ru.pelraro.logic.sync.UpdateMailToMyselfShortcut;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.ErrorInAccountsDialog;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.util.analytics.Distributors;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.widget.AppWidgetHelper;

@LogConfig(logLevel = Level.D, logTag = "SplashScreenActivity")
public class SplashScreenActivity extends AccessActivity
        implements ErrorInAccountsDialog.Callback, InterstitialsFragment.OnResumeAppListener {

    private static final Log log = Log.getLog(SplashScreenActivity.class);

    /**
     * Fragment tag under which processLaunchIntent adds the ErrorInAccountsDialog.
     */
    private static final String TAG_NO_ACCOUNTS_DIALOG = "tag_no_accounts_dialog";
    /**
     * Preference key that is absent until install analytics are sent. isFirstLaunch treats a
     * missing key as true, and setFirstLaunchFlag stores false.
     */
    private static final String APP_FIRST_LAUNCH = "app_first_launch";
    /**
     * Preference key removed by clearCurrentAccountLogin when onContinue resets the app.
     */
    private static final String CUR_ACCOUNT_LOGIN = "cur_account_login";
    /**
     * Intent action set by startLogout; processLaunchIntent answers it by re-adding the account
     * for the given login.
     */
    private static final String LOGOUT_ACTION_NAME = "ru.pelraro.mailapp.ACTION_LOGOUT";
    private CommonDataManager dataManager;
    private AccountManagerWrapper accountManager;

    /**
     * Requested account login. It is taken lowercased from the "account_login" extra or set to the
     * username returned by a credentials update. When it is null, proceedWithLoadedAccount keeps
     * the current profile.
     */
    private String login;
    /**
     * Main-thread handler that runs proceedRunnable after the splash delay; onDestroy removes any
     * pending post.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Registered in onCreate only when postResumeAccessed is false. It removes itself after
     * firing, and onDestroy removes it otherwise.
     */
    private CheckLoadActualConfigurationListener configurationListener;
    /**
     * Set by fragmentCallbacks to the first InterstitialsFragment attached after
     * showInterstitialsOrProceed registers them.
     */
    private InterstitialsFragment interstitialsFragment;

    private DeviceInfo deviceInfo;

    /**
     * Preference key whose presence marks that the partner build event was already sent, so
     * sendDistributorsIfNeeded sends it at most once per stored preferences.
     */
    private static final String DISTRIBUTOR_KEY = "distributor_key";

    /**
     * Becomes true on the first onResumeApp or when interstitials start. After that, onResumeApp
     * and onAccessResumed treat later resumes as returns to the app.
     */
    private boolean resumedOnce = false;

    /**
     * Set after proceedRunnable has routed once and saved across recreation. A restored true skips
     * registering the configuration listener and blocks the logout and no-accounts add-account
     * branches.
     */
    private boolean postResumeAccessed;

    private static final String EXTRA_POST_RESUME_ACCESSED = "extra_post_resume_accessed";

    /**
     * Registered non-recursively just before interstitials are shown. The first attached
     * InterstitialsFragment is stored and started, then the callback unregisters itself, so later
     * attachments are ignored.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            super.onFragmentAttached(fm, f, context);
            if (interstitialsFragment == null && f instanceof InterstitialsFragment) {
                interstitialsFragment = (InterstitialsFragment) f;
                resumeInterstitials();
                getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
            }
        }
    };

    /**
     * The flag is set only after routing, so the checks on postResumeAccessed inside
     * processLaunchIntent still see its earlier value during this pass.
     */
    private final Runnable proceedRunnable = new Runnable() {
        @Override
        public void run() {
            processLaunchIntent();
            postResumeAccessed = true;
        }
    };

    /**
     * Sets up the collaborators and waits for configuration loading before routing. The shortcut
     * command runs with a null callback, so its result is not observed here. deviceInfo is read
     * now because onPostCreate needs it for install analytics.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log.d("SplashScreenActivity onCreate");
        super.onCreate(savedInstanceState);

        setContentView(com.my.mail.R.layout.splash_screen);

        dataManager = CommonDataManager.getInstance(getApplicationContext());
        accountManager = Authenticator.getAccountManagerWrapper(this);

        // A null bundle or a missing key gives false, so a fresh start always waits for the
        // configuration listener.
        postResumeAccessed = savedInstanceState != null && savedInstanceState.getBoolean(EXTRA_POST_RESUME_ACCESSED);

        if (!postResumeAccessed) {
            configurationListener = new CheckLoadActualConfigurationListener(this);
            InitConfigurationRepoManager.getInstance(getApplicationContext())
                    .addListener(configurationListener);
        }

        dataManager.executeCommand(new UpdateMailToMyselfShortcut(this), null);

        deviceInfo = ClientInformation.getInstance(this).getDeviceInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_POST_RESUME_ACCESSED, postResumeAccessed);
    }

    /**
     * Sends size analytics on first launch or after an upgrade; the notification state refresh and
     * install analytics run only on first launch. Example: a fresh install gives firstLaunch true,
     * so all three run; an upgraded install gives false and true, so only the size command runs.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        log.d("SplashScreenActivity finish onPostCreate");

        boolean firstLaunch = isFirstLaunch(this);
        if (firstLaunch || isAppUpgraded(this)) {
            sendAppSizeAnalytics();
            if (firstLaunch) {
                Locator.from(this).locate(NotificationAnalyticsManager.class).refreshState(true);
                sendAppInstallAnalytics();
            }
        }
    }

    private void sendAppSizeAnalytics() {
        dataManager.executeCommand(new AppSizeAnalyticsCommand(getApplicationContext()), null);
    }

    /**
     * Writes the first-launch flag before reporting, so the next launch sees isFirstLaunch false.
     * apply() persists asynchronously.
     */
    private void sendAppInstallAnalytics() {
        setFirstLaunchFlag();
        MailAppDependencies.analytics(this).appInstall(getAppVersion(), getPlatform(), getOsVersion(),
                getLanguage(), getDeviceName(), getRegion());
    }

    private void setFirstLaunchFlag() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(APP_FIRST_LAUNCH, false);
        editor.apply();
    }

    /**
     * Returns true while the APP_FIRST_LAUNCH key has never been written.
     */
    public static boolean isFirstLaunch(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(APP_FIRST_LAUNCH, true);
    }

    /**
     * Casts the application context, so the application must be a MailApplication or this throws
     * ClassCastException.
     */
    protected boolean isAppUpgraded(Context context) {
        return ((MailApplication) context.getApplicationContext()).getAppUpgraded();
    }

    private String getAppVersion() {
        return deviceInfo.getAppVersion();
    }

    private String getPlatform() {
        return deviceInfo.getOs();
    }

    private String getOsVersion() {
        return deviceInfo.getOsVersion();
    }

    private String getLanguage() {
        return deviceInfo.getLanguage();
    }

    private String getDeviceName() {
        return DeviceInfo.getDeviceName();
    }

    private String getRegion() {
        return deviceInfo.getCountry();
    }

    /**
     * Starts the add-account flow for an existing login with its service type and no animation.
     * The outcome arrives in addAccountCallback.
     */
    private void requestAddAccount(String login, String mailType) {
        Bundle userData = new Bundle();
        userData.putString("add_account_login", login);
        userData.putBoolean("is_login_existing_account", true);
        userData.putString("EMAIL_SERVICE_TYPE", mailType);
        accountManager.addAccount("com.my.mail", "ru.pelraro",
                null, userData, this, addAccountCallback, null);
        overridePendingTransition(0, 0);
    }

    /**
     * Reads ReturnParams from the launch intent and reports them to analytics. It then starts
     * add-account with login params built from them; when ReturnParams is null the params are null
     * and defaults apply.
     */
    private void handleRestoreAuthFlow() {
        Intent intent = getIntent();
        ReturnParams returnParams = ReturnParams.fromIntent(intent);
        MailAppDependencies.analytics(this).sendRestoreAuthFlowAnalytic(
                ReturnParams.resolveName(returnParams),
                ReturnParams.resolveIsRestore(returnParams),
                ReturnParams.resolveHasAccounts(returnParams));
        addAccount(buildLoginParams(returnParams));
    }

    /**
     * Only the presence of the extra is checked, not its value.
     */
    private boolean hasProxyAuthRestoreParams() {
        return getIntent().hasExtra("proxy_auth_restore_params");
    }

    private void addAccountWithDefaults() {
        addAccount((Bundle) null);
    }

    /**
     * Shared by the restore-auth and default paths; a null params bundle means the authenticator
     * gets no extra options.
     */
    private void addAccount(Bundle params) {
        accountManager.addAccount("com.my.mail", "ru.pelraro",
                null, params, this, addAccountCallback, null);
        overridePendingTransition(0, 0);
    }

    /**
     * Copies the return parameters into a fresh bundle for the login screen, or returns null when
     * there are none.
     */
    private Bundle buildLoginParams(ReturnParams returnParams) {
        if (returnParams != null) {
            Bundle params = new Bundle();
            returnParams.appendParamsToStartLoginActivity(params);
            return params;
        }
        return null;
    }

    /**
     * Re-authenticates an account. A null or empty newLogin falls back to the login field. The
     * options carry the OAuth suppress pattern from the current configuration, and the result goes
     * to updateCredentialsCallback.
     */
    private void updateCredentialsForLogin(String newLogin) {
        Account account = new Account(TextUtils.isEmpty(newLogin) ? login : newLogin, "com.my.mail");
        Bundle options = new Bundle();
        Authenticator.OAuthSuppressSetterGetter setter = new Authenticator.OAuthSuppressSetterGetter(options);
        Pattern regex = ConfigurationRepository.from(this).getConfiguration().getOAuthSuppressPattern();
        setter.set(regex);
        accountManager.updateCredentials(account, "ru.pelraro", options, this,
                updateCredentialsCallback, null);
        overridePendingTransition(0, 0);
    }

    /**
     * Decides the launch route; the branches are tried in order and the first match wins. Example:
     * a logout intent with no restore extras and account_login "User@Host" sets login to
     * "user@host" and calls requestAddAccount, unless postResumeAccessed is already true.
     */
    private void processLaunchIntent() {
        String loginFromIntent = getIntent().getStringExtra("account_login");
        // login is overwritten only when the extra exists. It is lowercased before the exact
        // equals comparison in selectProfileByLogin.
        if (loginFromIntent != null) {
            login = loginFromIntent.toLowerCase();
        }
        log.d("Using extra login: " + login);

        log.d("Sending distributors...");
        sendDistributorsIfNeeded();

        // When stored accounts and the system account manager disagree, only the error dialog is
        // shown and routing stops. commitAllowingStateLoss avoids the exception thrown if the
        // state was already saved when the delayed runnable runs.
        if (!dataManager.isAllAccountsInAccountManager()) {
            log.d("Not all accounts are synced with AccountManager. Showing ErrorInAccountsDialog...");
            getSupportFragmentManager().beginTransaction()
                    .add(new ErrorInAccountsDialog(), TAG_NO_ACCOUNTS_DIALOG)
                    .commitAllowingStateLoss();
            return;
        }

        // May be null; it is dereferenced only inside the hasCurrentProfile branch.
        MailboxProfile curAccount = dataManager.getMailboxContext().getProfile();

        log.d("Using profile " + curAccount);
        log.d("Using action " + getIntent().getAction());

        if (hasProxyAuthRestoreParams()) {
            handleRestoreAuthFlow();
        } else if (TextUtils.equals("check_access", getIntent().getAction())) {
            // This branch passes the raw extra, not the lowercased login field.
            handleAccessEvent(new CheckAccessEvent(getAccessFragment(), getIntent().getStringExtra("account_login")));
        } else if (LOGOUT_ACTION_NAME.equals(getIntent().getAction()) && !postResumeAccessed) {
            String mailType = getIntent().getStringExtra("EMAIL_SERVICE_TYPE");
            log.d(String.format("Requesting account add with login: %s, and service type %s", login, mailType));
            requestAddAccount(login, mailType);
        } else if (hasCurrentProfile()) {
            // An unauthorized current profile yields to another valid profile when one exists.
            // Otherwise SwitchAccountEvent lets the user sign in again or add an account.
            if (isAccountUnauthorized(curAccount.getLogin())) {
                log.d("Profile exists but not authorized");
                if (hasMoreValidProfiles2()) {
                    log.d("Setting next account...");
                    setNextAccount2();
                } else {
                    log.d("No more valid accounts. Switching to next account...");
                    attachAccountEvent(new SwitchAccountEvent(this, curAccount));
                }
            } else {
                log.d("Profile exists and authorized. Loading accounts...");
                // The web view is initialized before profile selection and the main screen.
                dataManager.initWebView();
                proceedWithLoadedAccount();
            }

        } else if (hasMoreValidProfiles2()) {
            log.d("Profile not exists but others are. Switching to next...");
            setNextAccount2();
        } else if (!postResumeAccessed) {
            log.d("No accounts exists at all. Requesting next account...");
            addAccountWithDefaults();
        }
    }

    /**
     * The first call only records that a resume happened. Later calls restart auth access and the
     * main screen only when the application reports an upgrade.
     */
    @Override
    public void onResumeApp() {
        if (resumedOnce) {
            if (isAppUpgraded(this)) {
                startAuthPostResumeAccess();
            }
        } else {
            resumedOnce = true;
        }
    }

    private void startAuthPostResumeAccess() {
        handleAccessEvent(new AuthPostResumeAccessEvent(getAccessFragment()));
    }

    /**
     * Forwards to onResumeApp only after a first resume has been recorded, so the initial access
     * resume is not treated as a return.
     */
    @Override
    public void onAccessResumed() {
        super.onAccessResumed();
        if (resumedOnce) {
            onResumeApp();
        }
    }

    /**
     * A null login keeps the current profile. A login matching a stored profile selects it, and
     * both cases move on to interstitials or the main screen. An unknown login starts a
     * credentials update whose success sets login and calls back here.
     */
    private void proceedWithLoadedAccount() {
        if (login == null || selectProfileByLogin()) {
            showInterstitialsOrProceed();
        } else {
            updateCredentialsForLogin(login);
        }
    }

    /**
     * Selects the first profile whose login exactly equals login; returns false for an empty list
     * or no match.
     */
    private boolean selectProfileByLogin() {
        List<MailboxProfile> profiles = dataManager.getAccounts();
        for (MailboxProfile profile : profiles) {
            if (profile.getLogin().equals(login)) {
                dataManager.setProfile(profile);
                return true;
            }
        }
        return false;
    }

    private boolean hasCurrentProfile() {
        return dataManager.getMailboxContext().getProfile() != null;
    }

    /**
     * Success continues with onAccountAdded. An auth failure or network error finishes the splash
     * screen without opening anything.
     */
    final AccountManagerCallback<Bundle> addAccountCallback = new AccountManagerCallback<Bundle>() {
        @Override
        public void run(AccountManagerFuture<Bundle> future) {

            new AccountManagerCallbackHandler(future) {
                @Override
                public void onSuccess(String username) {
                    log.d("mAddAc\u0441ountCallback onSuccess()");
                    onAccountAdded();
                }

                @Override
                public void onAuthFail() {
                    log.d("mAddAc\u0441ountCallback onAuthFail()");
                    finish();
                }

                @Override
                public void onNetworkException() {
                    log.d("mAddAc\u0441ountCallback onNetworkException()");
                    finish();
                }
            };
        }
    };

    /**
     * Reads the profile that the add flow made current. The deleted check is only logged. An
     * unauthorized account goes to a credentials update; otherwise the main screen opens with the
     * first_login extra.
     */
    private void onAccountAdded() {
        MailboxProfile newAccount = dataManager.getMailboxContext().getProfile();
        String accountName = newAccount.getLogin();
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplicationContext());
        log.d("is Account deleted = " + MailboxProfile.isAccountDeleted(accountManagerWrapper, accountName));
        if (isAccountUnauthorized(accountName)) {
            updateCredentialsForLogin(accountName);
        } else {
            startMainActivity(true);
        }
    }

    /**
     * True only when the account's user data holds the unauthorized marker; absent user data gives
     * false.
     */
    private boolean isAccountUnauthorized(String accountName) {
        AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(getApplication());
        Account account = new Account(accountName, "com.my.mail");
        return "value_unauthorized"
                .equals(am.getUserData(account, "key_unauthorized"));
    }

    /**
     * Success stores the returned username as login and re-runs proceedWithLoadedAccount, which
     * can now match a profile. Failures finish the activity.
     */
    final AccountManagerCallback<Bundle> updateCredentialsCallback = new AccountManagerCallback<Bundle>() {
        @Override
        public void run(AccountManagerFuture<Bundle> future) {
            new AccountManagerCallbackHandler(future) {
                @Override
                public void onSuccess(String username) {
                    log.d("mUpdateCredentialsCallback onSuccess");
                    login = username;
                    proceedWithLoadedAccount();
                }

                @Override
                public void onAuthFail() {
                    log.d("mUpdateCredentialsCallback onAuthFail()");
                    finish();
                }

                @Override
                public void onNetworkException() {
                    log.d("mUpdateCredentialsCallback onNetworkException()");
                    finish();
                }
            };
        }
    };

    /**
     * The callbacks are registered before show() so that the fragment's attachment is caught and
     * started.
     */
    private void showInterstitialsOrProceed() {
        if (InterstitialsFragment.shouldShow(this)) {
            getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(fragmentCallbacks, false);
            InterstitialsFragment.show(this,
                    new InterstitialAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.SPLASH)), true);
        } else {
            openMainScreen();
        }
    }

    /**
     * Marks a resume so that later onResumeApp calls, such as returning from an interstitial, are
     * treated as returns.
     */
    private void resumeInterstitials() {
        resumedOnce = true;
        interstitialsFragment.start();
    }

    private void openMainScreen() {
        startMainActivity(false);
    }

    /**
     * Chooses the portal or slide stack screen, clears any copy above it, fades in and finishes
     * the splash. first_login is added only after a newly added account.
     */
    private void startMainActivity(boolean isFirstLogin) {
        Intent intent;
        if (Locator.locate(this, PortalManager.class).isPortalEnabled()) {
            intent = new Intent(this, MailPortalActivity.class);
        } else {
            intent = new Intent(this, SlideStackActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isFirstLogin) {
            intent.putExtra("first_login", true);
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Sends the partner build event only while DISTRIBUTOR_KEY has never been stored.
     */
    private void sendDistributorsIfNeeded() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        if (!sharedPreferences.contains(DISTRIBUTOR_KEY)) {
            sendDistributorEvent(sharedPreferences);
        }
    }

    /**
     * Stores the marker before reporting, so a failed report is not retried on later launches.
     */
    public void sendDistributorEvent(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DISTRIBUTOR_KEY, "yes");
        editor.apply();
        MailAppDependencies.analytics(this)
                .partnerBuildEvent("google", getFirstDistributor().toString());
    }

    private Distributors.Distributor getFirstDistributor() {
        return Distributors.getDistributor(this);
    }

    /**
     * Called from ErrorInAccountsDialog to reset the app. It clears mail content in the database,
     * caches, the current-login preference and all system accounts, then starts a fresh splash and
     * finishes. Afterwards it refreshes widgets, unregisters push and unregisters the data
     * manager.
     */
    @Override
    public void onContinue() {
        clearMailContent();
        dataManager.clearAllCaches();
        clearCurrentAccountLogin();
        removeAllAccounts();
        restartSplashScreen();
        finish();

        AppWidgetHelper.updateAllWidgets(this);

        ((MailApplication) getApplicationContext()).getPushTransport().unregister();
        dataManager.unregisterAll();
    }

    /**
     * Removal uses null callbacks, so results and failures are not observed.
     */
    private void removeAllAccounts() {
        for (Account account : accountManager.getAccountsByType("com.my.mail")) {
            accountManager.removeAccount(account, null, null);
        }
    }

    private void clearCurrentAccountLogin() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(CUR_ACCOUNT_LOGIN);
        editor.apply();
    }

    /**
     * CLEAR_TOP makes the new splash replace any copy of it already on the stack.
     */
    private void restartSplashScreen() {
        Intent intent = SplashScreenActivity.createIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Runs the mail content clear command through the located RequestArbiter.
     */
    private void clearMailContent() {
        DatabaseCommandGroup
                .of(new ClearMailContentCmd(getApplication(), null))
                .execute(Locator.locate(this, RequestArbiter.class));
    }

    /**
     * Sorts the account list in place, then looks for a profile that is valid and also has a
     * matching system account. isValid receives the field wrapper, while the account lookup uses a
     * wrapper fetched from the application.
     */
    private boolean hasMoreValidProfiles2() {
        List<MailboxProfile> accounts = dataManager.getAccounts();
        Collections.sort(accounts);
        log.d("hasMoreValidProfiles() after sort=" + accounts);
        for (MailboxProfile account : accounts) {
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplication());
            boolean hasAccount = account.isValid(this.accountManager) && hasAccountForProfile(account, accountManager);
            if (hasAccount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by exact equality of the system account name with the profile login.
     */
    private boolean hasAccountForProfile(final MailboxProfile profile, AccountManagerWrapper am) {
        return CollectionUtils.exists(Arrays.asList(am.getAccountsByType("com.my.mail")), new Predicate<Account>() {
            @Override
            public boolean evaluate(Account account) {
                return isSameAccount(account);
            }

            boolean isSameAccount(Account account) {
                return account.name.equals(profile.getLogin());
            }
        });
    }

    /**
     * Selects the first valid profile after sorting and opens the main screen. Unlike
     * hasMoreValidProfiles2 it does not check for a system account, and with no valid profile it
     * does nothing.
     */
    private void setNextAccount2() {
        List<MailboxProfile> accounts = dataManager.getAccounts();
        Collections.sort(accounts);
        log.d("setNextAccount() accounts after sort() + " + accounts);
        for (MailboxProfile account : accounts) {
            if (account.isValid(this.accountManager)) {
                dataManager.setProfile(account);
                log.d("setNextAccount() setting next: " + account.getLogin());
                openMainScreen();
                break;
            }
        }
    }

    /**
     * Drops the pending delayed route and detaches the configuration listener so neither fires
     * after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(proceedRunnable);
        if (configurationListener != null) {
            InitConfigurationRepoManager.getInstance(getApplicationContext()).removeListener(configurationListener);
        }
    }

    /**
     * Starts this screen in logout mode for the given login; processLaunchIntent then re-adds that
     * account.
     */
    public static void startLogout(Context context, String login) {
        Intent intent = createIntent(context);
        intent.putExtra("account_login", login);
        intent.setAction(LOGOUT_ACTION_NAME);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SplashScreenActivity.class);
    }

    /**
     * Access for this screen is driven by explicit events, so there is nothing to reset.
     */
    @Override
    public void resetAccess() {
        // do nothing
    }

    @Override
    protected void performAccess() throws AccessibilityException {
        // do nothing
    }

    /**
     * Access event for the "check_access" action. It builds a mailbox context for the given login
     * and runs the auth check. If the check does not throw, it opens the main screen of the
     * hosting splash activity.
     */
    private static class CheckAccessEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

        private static final long serialVersionUID = 4238563688110774995L;

        private final String mLogin;

        protected CheckAccessEvent(AccessFragment owner, String login) {
            super(owner);
            mLogin = login;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            BaseMailboxContext mailboxContext = new BaseMailboxContext(new MailboxProfile(mLogin));
            new AuthAccess(getAppContextOrThrow(), mailboxContext).check();

            // The cast requires that the owner fragment is hosted by a SplashScreenActivity.
            SplashScreenActivity splashScreenActivity = (SplashScreenActivity) getOwnerOrThrow().getActivity();
            splashScreenActivity.openMainScreen();

            onEventComplete();
        }

        @Override
        protected EmptyCallHandler getCallHandler(AccessFragment owner) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Offered when the current profile is unauthorized and no other valid profile exists. Signing
     * in refreshes credentials for the profile login, and cancelling starts default account
     * creation.
     */
    private static class SwitchAccountEvent extends SetAccountEvent<SplashScreenActivity> {

        private static final long serialVersionUID = -8353169265988414299L;

        public SwitchAccountEvent(SplashScreenActivity splashScreenActivity, MailboxProfile profile) {
            super(splashScreenActivity, splashScreenActivity, profile);
        }

        @Override
        public void onSignInButtonClick() {
            //should have been called only in the case that account has unauthorized state
            getActivity().updateCredentialsForLogin(getLogin());
        }

        @Override
        public void onCancelButtonClick() {
            getActivity().addAccountWithDefaults();
        }
    }

    /**
     * Runs an action chosen by the subclass through an ActionBuilderImpl bound to the access
     * callback, then completes the event. Subclasses may change the builder by overriding
     * prepareBuilder. onCancelled returns false.
     */
    private abstract static class AbstractPostResumeEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {
        private static final long serialVersionUID = 8837108892653391093L;

        protected AbstractPostResumeEvent(AccessFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            AccessFragment ownerActivity = getOwnerOrThrow();

            prepareBuilder(accessCallBackHolder, getDataManagerOrThrow())
                    .doAction(getAction(ownerActivity));

            onEventComplete();
        }

        protected ActionBuilderImpl<?> prepareBuilder(AccessCallBackHolder accessCallBackHolder, CommonDataManager dataManager) {
            return new ActionBuilderImpl<>(dataManager.getContext(), dataManager)
                    .withAccessCallBack(accessCallBackHolder);
        }

        @Override
        protected EmptyCallHandler getCallHandler(AccessFragment owner) {
            return new EmptyCallHandler();
        }

        protected abstract ActionBuilder.AccessAction getAction(AccessFragment f);

        @Override
        public boolean onCancelled() {
            return false;
        }
    }

    /**
     * Used when the app resumes after an upgrade. It keeps the builder's default checks and opens
     * the main screen.
     */
    private static class AuthPostResumeAccessEvent extends AbstractPostResumeEvent {
        private static final long serialVersionUID = 6950053165241164469L;

        protected AuthPostResumeAccessEvent(AccessFragment owner) {
            super(owner);
        }

        @Override
        protected ActionBuilder.AccessAction getAction(AccessFragment f) {
            return new ActionBuilder.AccessAction() {
                @Override
                public void run() throws AccessibilityException {
                    ((SplashScreenActivity) f.getActivity()).openMainScreen();
                }
            };
        }

        @Override
        public boolean onCancelled() {
            return false;
        }
    }

    /**
     * Fired once configuration loading is done. It skips the authorized-access check, hides the
     * progress bar and text, and schedules proceedRunnable with the splash delay from settings.
     */
    private static class PostResumeAccessEvent extends AbstractPostResumeEvent {
        private static final long serialVersionUID = 6950053165241164469L;

        protected PostResumeAccessEvent(AccessFragment owner) {
            super(owner);
        }

        @Override
        protected ActionBuilderImpl<?> prepareBuilder(AccessCallBackHolder accessCallBackHolder, CommonDataManager dataManager) {
            return super.prepareBuilder(accessCallBackHolder, dataManager)
                    .withoutAuthorizedAccessCheck();
        }

        @Override
        protected ActionBuilder.AccessAction getAction(AccessFragment f) {
            return new ActionBuilder.AccessAction() {
                @Override
                public void run() {
                    SplashScreenActivity activity = (SplashScreenActivity) f.getActivity();
                    hideView(activity, com.my.mail.R.id.progress_bar);
                    hideView(activity, com.my.mail.R.id.textView);
                    activity.handler.postDelayed(activity.proceedRunnable,
                            BaseSettingsActivity.getSplashScreenDelay(activity));
                }
            };
        }

        /**
         * Missing views are ignored, so a layout without these ids still works.
         */
        private void hideView(Activity activity, int id) {
            View view = activity.findViewById(id);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onCancelled() {
            return false;
        }
    }

    /**
     * Holds the activity weakly so that the manager singleton, which keeps the listener, does not
     * keep a destroyed activity alive. It starts the post-resume access only for a live activity
     * that is not finishing, then unregisters itself.
     */
    private static class CheckLoadActualConfigurationListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {

        private final WeakReference<SplashScreenActivity> activityRef;

        private CheckLoadActualConfigurationListener(SplashScreenActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onWaitingDone() {
            SplashScreenActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleAccessEvent(new PostResumeAccessEvent(activity.getAccessFragment()));
                InitConfigurationRepoManager.getInstance(activity.getApplicationContext()).removeListener(this);
            }
        }
    }
}
