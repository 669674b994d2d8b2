/*
 * Runs the welcome flow: tutorial fragments chosen by a TutorialConfigurator, an optional
 * reg-share fragment on top, a create-account button that starts registration, and an optional
 * Smart Lock save of the account's credentials. onCreate shows reg-share when asked to, otherwise
 * the first tutorial screen on a fresh start. Each showNextScreen call advances the configurator
 * and either swaps in the next fragment or finishes with RESULT_OK. Reg-share and the
 * create-account button state survive recreation through the saved instance state, and Back or Up
 * closes reg-share first, otherwise finishing with RESULT_CANCELED.
 */
package ru.pelraro.ui.welcome;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.auth.LoginSuggestFragmentAccessor;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.auth.LoginSuggestSettingsImpl;
import ru.pelraro.ui.fragments.PermissionsFragment;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.RegShareFragment;
import ru.pelraro.ui.fragments.settings.SettingsActivity;
import ru.pelraro.ui.fragments.tutorial.permissions.TutorialStepsHolder;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.ui.welcome.factory.FragmentFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "WelcomeActivity")
public class WelcomeActivity extends BaseMailActivity
        implements ResultCallback, LoginSuggestFragment.LoginSuggestInterface,
        LoginSuggestFragment.LoginSuggestSettingsSelector,
        PermissionsFragment.PermissionGrantListener, RegShareFragment.RegShareActivity {

    private static final Log log = Log.getLog(WelcomeActivity.class);

    /**
     * Created only when a Smart Lock save starts; otherwise null, which onDestroy checks before
     * disconnecting.
     */
    private GoogleApiClient apiClient;
    /**
     * Set before the first showNextScreen call in onCreate, which depends on it.
     */
    private TutorialConfigurator tutorialConfigurator;

    @Override
    public void onResult(Result result) {
        onSaveResult((Status) result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any of the view lookups below.
        WelcomeDesignDelegate designDelegate = WelcomeDesignDelegate.create(this);
        designDelegate.setupView();
        if (shouldShowRegShare(savedInstanceState)) {
            handleBackPressed();
        }
        setupBackground();
        View createAccountContainer = findViewById(R.id.welcome_create_account_container);
        createAccountContainer.setOnClickListener(new CreateAccountClickListener());
        applyLoginSuggestSettings(getSettings());
        tutorialConfigurator = new TutorialStepsHolder().createConfigurator(this);
        // The first tutorial screen is pushed only on a fresh start and only when reg-share is not
        // covering it; after recreation the fragment manager restores the shown fragment, and
        // hiding reg-share calls showNextScreen later.
        if (savedInstanceState == null) {
            if (!isRegShareVisible()) {
                showNextScreen();
            }
            // Smart Lock is offered only on a fresh start, so recreation does not trigger a second
            // save.
            boolean shouldSaveToSmartLock = SettingsActivity.isSaveToSmartLockAfterLogin(getApplicationContext());
            log.d("saveToSmartlockAfterLogin = " + shouldSaveToSmartLock);
            if (shouldSaveToSmartLock) {
                startSmartLock();
            }
        } else {
            // No tutorial step runs on this path, so the create-account visibility saved in
            // onSaveInstanceState is reapplied directly.
            boolean showAddAccount = savedInstanceState.getBoolean("show_add_account");
            setCreateAccountVisible(showAddAccount);
        }
        PerformanceMonitor.from(getApplicationContext()).getWelcomeScreenTrace().start();
        MailAppDependencies.analytics(getApplicationContext()).welcomeView();
    }

    /**
     * Throws IllegalArgumentException when the launching intent lacks the account key;
     * startSmartLock calls this, so Smart Lock needs an intent carrying one.
     */
    public String getAccountKey() {
        Intent intent = getIntent();
        if (!intent.hasExtra("welcome_screen_account_key")) {
            throw new IllegalArgumentException("account not found");
        }
        return intent.getStringExtra("welcome_screen_account_key");
    }

    private void startSmartLock() {
        // The application context keeps the client from holding the Activity, and the connection
        // callback holds it only weakly.
        apiClient = new GoogleApiClient
                .Builder(getApplicationContext())
                .addConnectionCallbacks(new ConnectionCallbacksImpl(getApplicationContext(), this, getAccountKey()))
                .addOnConnectionFailedListener(new OnConnectionFailedListenerImpl())
                .addApi(Auth.CREDENTIALS_API)
                .build();
        // Connecting is asynchronous; the credential save happens later in
        // ConnectionCallbacksImpl.onConnected.
        apiClient.connect();
    }

    private void setCreateAccountVisible(boolean shouldShowBottom) {
        View view = findViewById(R.id.welcome_create_account_container);
        // Does nothing when the layout has no such container.
        if (view != null) {
            view.setVisibility(shouldShowBottom ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A failed save with a resolution launches the system's resolution UI, whose outcome returns
     * to onRequestResult as SAVE_SMART_LOCK_ACCOUNT; failures without one are only logged.
     */
    public void onSaveResult(Status status) {
        if (status.isSuccess()) {
            log.d("Credentials saved");
        } else {
            if (status.hasResolution()) {
                try {
                    status.startResolutionForResult(this, RequestCode.SAVE_SMART_LOCK_ACCOUNT.id());
                } catch (IntentSender.SendIntentException e) {
                    log.d("SendIntentException, Save failed");
                }
            } else {
                log.d("Save failed " + ", result = " + status.getStatusMessage() +
                        ", status code = " + status.getStatusCode());
            }
        }
    }


    void saveCredential(Credential credential) {
        // Expects apiClient to be connected; onConnected is the caller.
        Auth.CredentialsApi.save(apiClient, credential).setResultCallback(this);
    }

    private static class OnConnectionFailedListenerImpl implements GoogleApiClient.OnConnectionFailedListener {

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            log.d("smartlock onConnectionFailed");
        }
    }

    /**
     * Static with a weak reference so a pending connection does not keep a destroyed Activity
     * alive.
     */
    private static class ConnectionCallbacksImpl implements GoogleApiClient.ConnectionCallbacks {

        private final String accountName;

        private final Context context;
        private final WeakReference<WelcomeActivity> activityRef;


        private ConnectionCallbacksImpl(Context context, WelcomeActivity activity, String accountName) {
            this.context = context;
            this.activityRef = new WeakReference<>(activity);
            this.accountName = accountName;
        }

        @Override
        public void onConnected(Bundle bundle) {
            log.d("smartlock onConnected");
            WelcomeActivity activity = activityRef.get();
            // Skips the save when the Activity was collected or its view is no longer alive.
            if (activity == null || !activity.isViewAlive()) {
                return;
            }
            // Credentials are not offered to Smart Lock while a PIN is enabled.
            if (!ProtectionSettingsActivity.isPinEnabled(activity)) {
                activity.saveCredential(buildCredential());
            }
        }

        @Override
        public void onConnectionSuspended(int i) {
            log.d("smartlock onConnectionSuspended");
        }

        private Credential buildCredential() {
            // The password comes from the com.my.mail Android account with this name, and the
            // credential uses that name as its id.
            Account account = new Account(accountName, "com.my.mail");
            String password = Authenticator.from(context).getPassword(account);
            return new Credential.Builder(accountName).setPassword(password).build();
        }
    }

    private String getHeaderInfo() {
        return getString(R.string.welcome_login_suggestions_fragment_tag);
    }

    private ConfigurationRepository isReplyAction() {
        return Locator.from(this).locate(ConfigurationRepository.class);
    }

    /**
     * After recreation the saved flag wins over the intent, so reg-share closed before rotation
     * stays closed.
     */
    private boolean shouldShowRegShare(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return getIntent().hasExtra("show_reg_share") && getIntent().getBooleanExtra("show_reg_share", false);
        } else {
            return savedInstanceState.getBoolean("show_reg_share");
        }
    }

    private void handleBackPressed() {
        final RegShareFragment regShareFragment = new RegShareFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets this run even after state was saved, accepting that the
        // change may then be lost.
        fragmentManager.beginTransaction().replace(R.id.reg_share_fragment, regShareFragment,
                "reg_share_fragment").commitAllowingStateLoss();
        // Runs the commit now so isRegShareVisible, checked right after in onCreate, already sees
        // the fragment.
        fragmentManager.executePendingTransactions();
        getSupportActionBar().setTitle(R.string.reg_share_title);
    }

    private void showFragment(Fragment newFragment) {
        FragmentManager fm = getSupportFragmentManager();
        // replace keeps at most one fragment in the container, always under the same tag.
        fm.beginTransaction()
                .replace(R.id.fragment_container, newFragment, "ordered_fragment_tag")
                .commitAllowingStateLoss();
    }

    @Override
    public void showNextScreen2() {
        showNextScreen();
    }

    @Override
    public void showNextScreen3() {
        showNextScreen();
    }

    private void showNextScreen() {
        FragmentManager fm = getSupportFragmentManager();
        // The configurator first works out from the fragment manager which step is showing, then
        // advances from it.
        FragmentFactory factoryFromFragmentManager = tutorialConfigurator.restoreFactory(fm);
        FragmentFactory nextFactory = tutorialConfigurator.advance(factoryFromFragmentManager);
        if (nextFactory != null) {
            showFragment(nextFactory.createFragment());
            getSupportActionBar().setTitle(nextFactory.getTitleResId());
            setCreateAccountVisible(tutorialConfigurator.isCreateAccountAvailable());
        } else {
            // A null next step means the tutorial is done, so the Activity closes with RESULT_OK.
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like Back, except that no super call is made: reg-share closes first,
                // otherwise the Activity finishes cancelled.
                if (isRegShareVisible()) {
                    hideRegShare();
                } else {
                    finishWithCancel();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is requested again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        // Null unless Smart Lock was started in onCreate.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isRegShareVisible()) {
            hideRegShare();
        } else {
            // The cancelled result is set before the default back handling finishes the Activity.
            finishWithCancel();
            super.onBackPressed();
        }
    }

    @Override
    protected void onRequestResult(RequestCode code, int resultCode, Intent data) {
        super.onRequestResult(code, resultCode, data);
        switch (code) {
            case SAVE_SMART_LOCK_ACCOUNT:
                if (resultCode == RESULT_OK) {
                    log.d("Credentials saved");
                } else {
                    log.d("Canceled by user");
                }
                break;
            case CREATE_ACCOUNT:
                // Registration ending as either OK or cancelled closes the welcome screen with
                // RESULT_OK; other result codes leave it open.
                if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            default:
        }
    }

    private void setupBackground() {
        ImageView backgroundContainer = ((ImageView) findViewById(R.id.picture_background));
        BackgroundFromNetworkSetter.create(this, backgroundContainer, R.color.bg_placeholder).apply();
    }

    private void finishWithCancel() {
        this.setResult(Activity.RESULT_CANCELED);
        this.finish();
    }

    @Override
    public void setIcon(ImageView icon, int color) {
        icon.setImageResource(R.drawable.avatar_conversation);
    }

    @Override
    public void loadIcon(ImageView icon, String contact, int color) {
        Locator locator = Locator.from(this);
        locator.locate(ImageLoaderRepository.class)
                .getSafeAvatarLoader(contact)
                .load(icon, null, this, null);
    }

    protected void applyLoginSuggestSettings(LoginSuggestFragment.LoginSuggestSettings settings) {
        // The login-suggestions fragment is found by a tag from string resources, then removed
        // through the accessor built with these settings.
        String headerFragmentTag = getHeaderInfo();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment headerFragment = fragmentManager.findFragmentByTag(headerFragmentTag);
        final LoginSuggestFragmentAccessor accessor
                = new LoginSuggestFragmentAccessor(headerFragment, settings);
        accessor.removeFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by shouldShowRegShare and by the restore branch of onCreate.
        outState.putBoolean("show_reg_share", isRegShareVisible());
        outState.putBoolean("show_add_account", isCreateAccountVisible());
    }

    private boolean isCreateAccountVisible() {
        View view = findViewById(R.id.welcome_create_account_container);
        // isShown also needs the view attached and every ancestor visible.
        return view != null && view.isShown();
    }

    private boolean isRegShareVisible() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Presence under the tag set when reg-share is added counts here, not whether it is on
        // screen.
        return fragmentManager.findFragmentByTag("reg_share_fragment") != null;
    }

    @Override
    public void hideRegShare() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment regShareFragment = fragmentManager.findFragmentByTag("reg_share_fragment");
        // onBackPressed and onOptionsItemSelected check isRegShareVisible before calling this.
        fragmentManager.beginTransaction().remove(regShareFragment).commitAllowingStateLoss();
        // Removal runs immediately so showNextScreen works on the updated fragment manager.
        fragmentManager.executePendingTransactions();
        showNextScreen();
    }

    @Override
    public LoginSuggestFragment.LoginSuggestSettings getSettings() {
        // Builds a new settings object from the current configuration on each call.
        return new LoginSuggestSettingsImpl(isReplyAction().getConfiguration());
    }

    private class CreateAccountClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The click is logged before registration starts.
            MailAppDependencies.analytics(WelcomeActivity.this).logNewRegistrationClick();
            startRegistration();
        }
    }

    protected void startRegistration() {
        // The outcome returns to onRequestResult as CREATE_ACCOUNT.
        startActivityForResult(createRegistrationIntent(), RequestCode.CREATE_ACCOUNT);
    }

    private Intent createRegistrationIntent() {
        // An implicit action limited to this app's package, tagged as coming from Welcome.
        return new Intent()
                .setAction("ru.pelraro.auth.REGISTRATION")
                .putExtra("extra_registration_from", "Welcome")
                .setPackage(getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public String getCurrentLogin() {
        return "com.my.mail";
    }

    @Override
    public String getDefaultDomain() {
        return "Welcome";
    }
}
