/*
 * Abstract fragment that, each time it resumes while online, offers the user a sign-in suggestion.
 * It first requests a saved Smart Lock credential through the Google credentials API, and falls
 * back to accounts from the system AccountManager, filtered by the subclass-supplied settings. A
 * credential with a password is sent straight to the host as an AUTHENTICATE message; otherwise an
 * account-picker activity is launched. Picker and resolution results return through
 * onActivityResult, keyed by three request codes (3467, 3468, 3469). Two counters in default
 * shared preferences limit Smart Lock tries and panel shows to five each, and wasShown, kept
 * across saved state, stops a second suggestion in the same fragment.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.NetworkUtils;

@LogConfig(logLevel = Level.D, logTag = "LoginSuggestFragment")
public abstract class LoginSuggestFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback {

    private static final Log log = Log.getLog(LoginSuggestFragment.class);

    private GoogleApiClient apiClient;
    private CredentialRequest credentialRequest;

    /**
     * Set once a panel is shown, a credential arrives or a resolution dialog starts; while true,
     * checkSuggests and handleCredentialResult do nothing.
     */
    private boolean wasShown = false;

    private View suggestView;
    private View signInButton;
    private TextView titleView;
    private TextView accountNameView;
    private ImageView avatarView;
    private AuthMessageCallback messageCallback;

    private LoginSuggestSettings settings;

    /**
     * Each call bumps the persisted show counter that checkAccountManager compares against 5. The
     * animation waits for the pre-draw pass so the measured height is known, and the listener
     * removes itself so it runs once per show.
     */
    private void showSuggestView(OnClickListener signInClickListener) {
        incrementAccountManagerShowCount();
        signInButton.setOnClickListener(signInClickListener);
        suggestView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                suggestView.getViewTreeObserver().removeOnPreDrawListener(this);
                // The panel starts shifted down by its own height, then slides up to 0 while
                // fading in over 200 ms.
                suggestView.setTranslationY(suggestView.getMeasuredHeight());
                suggestView.animate().alpha(1).translationY(0).setDuration(200);

                return true;
            }
        });
    }

    /**
     * The click listener and clickability are cleared before the animation, so a second tap during
     * the fade cannot launch another picker.
     */
    private void hideSuggestView() {
        signInButton.setOnClickListener(null);
        signInButton.setClickable(false);
        suggestView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                suggestView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Reverses the show animation: fades out and slides down by the panel's measured
                // height.
                suggestView.animate().alpha(0).translationY(suggestView.getMeasuredHeight()).setDuration(200);

                return true;
            }
        });
    }

    /**
     * Close button handler; it reports the dismissal and hides the panel without starting any
     * sign-in.
     */
    private final OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            getAnalytics().closeAccountManager();
            hideSuggestView();
        }
    };

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Stays null when the host does not implement AuthMessageCallback; onDetach resets it to
        // null.
        if (context instanceof AuthMessageCallback) {
            messageCallback = (AuthMessageCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        messageCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment; connected in checkSuggests and disconnected in onStop, both
        // only when settings are non-null.
        apiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.CREDENTIALS_API)
                .build();

        // Password login support means the returned Credential may carry a password, which
        // handleCredential uses to choose direct login.
        credentialRequest = new CredentialRequest.Builder()
                .setSupportsPasswordLogin(true)
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.l, container, false);
        suggestView = root.findViewById(R.id.ba);
        signInButton = root.findViewById(R.id.bb);
        avatarView = root.findViewById(R.id.Y);
        titleView = suggestView.findViewById(R.id.bc);
        accountNameView = suggestView.findViewById(R.id.bh);
        suggestView.findViewById(R.id.t).setOnClickListener(closeClickListener);

        // A null result leaves the fragment inert, because onResume and onStop both skip their
        // work when settings is null.
        settings = getSuggestSettings();
        if (savedInstanceState != null && settings != null) {
            // wasShown is restored only when settings exist, so the suggestion is not repeated
            // after recreation.
            wasShown = savedInstanceState.getBoolean("suggest_was_shown");
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private Analytics getAnalytics() {
        return AuthenticatorDependencies.getAnalytics(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (settings != null) {
            checkSuggests();
        }
    }

    private void checkSuggests() {
        log.d("onResume, settings= " + settings);
        Context context = getContext();
        // When offline, nothing happens, not even connect; the check runs again on the next
        // resume.
        if (context != null && NetworkUtils.isOnline(context)) {
            apiClient.connect();
            if (!wasShown) {
                if (settings.isSmartLockEnabled()) {
                    // Example: after five recorded tries the count is 5, so Smart Lock is skipped,
                    // the limit is reported and the AccountManager path runs instead.
                    if (getSmartLockTryCount() < 5) {
                        loadSmartLockCredential();
                    } else {
                        getAnalytics().smartLockLimitExceeded();
                        checkAccountManager();
                    }
                } else {
                    checkAccountManager();
                }
            }
        }
    }

    /**
     * The result reaches onResult, or a timeout status after 5 seconds, which
     * handleCredentialResult then treats as an unsuccessful status.
     */
    public void loadSmartLockCredential() {
        log.d("loadSmartLockCredential");
        Auth.CredentialsApi.request(apiClient, credentialRequest)
                .setResultCallback(this, 5, TimeUnit.SECONDS);
    }

    private void checkAccountManager() {
        log.d("checkAccountManager,settings= " + settings);
        // The account list is built before the enabled check, so the account scan runs even when
        // AccountManager suggestions are off.
        String accounts[] = getAccountManagerAccounts();
        String defaultDomain = getSuggestInterface().getDefaultDomain();
        if (settings.isAccountManagerEnabled()) {
            if (getAccountManagerShowCount() < 5) {
                // More than one account shows the generic multi-account panel, exactly one shows
                // that account, and zero only reports "none" with no panel.
                if (accounts.length > 1) {
                    showMultipleAccountSuggest(accounts, defaultDomain);
                    log.d("many account from account manager");
                    getAnalytics().accountManagerResult("many");
                } else if (accounts.length == 1) {
                    showSingleAccountSuggest(accounts[0], defaultDomain);
                    log.d("one account from account manager");
                    getAnalytics().accountManagerResult("one");
                } else {
                    log.d("empty account from account manager");
                    getAnalytics().accountManagerResult("none");
                }
            } else {
                getAnalytics().accountManagerLimitExceeded();
            }
        }

    }

    /**
     * Generic title on up to two lines with the account name hidden and a fixed icon; the picker
     * later receives every candidate account.
     */
    private void showMultipleAccountSuggest(String[] accounts, String defaultDomain) {
        String title = getString(R.string.ax);
        titleView.setText(title);
        titleView.setMaxLines(2);
        accountNameView.setVisibility(View.GONE);
        getSuggestInterface().setIcon(avatarView, getResources().getDimensionPixelSize(R.dimen.d));
        showSuggestView(new SignInClickListener(accounts));
        wasShown = true;
        getAnalytics().showAccountSuggestMultiple(defaultDomain);
    }

    /**
     * Shows the single account name on one line and loads its own avatar; the picker receives a
     * one-element array.
     */
    private void showSingleAccountSuggest(String account, String defaultDomain) {
        String title = getString(R.string.ay);
        titleView.setText(title);
        titleView.setMaxLines(1);
        accountNameView.setVisibility(View.VISIBLE);
        accountNameView.setText(account);
        getSuggestInterface().loadIcon(avatarView, account, getResources().getDimensionPixelSize(R.dimen.d));
        showSuggestView(new SignInClickListener(new String[]{account}));
        wasShown = true;
        getAnalytics().showAccountSuggestSingle(DomainUtils.getDomain(account), defaultDomain);
    }

    private LoginSuggestInterface getSuggestInterface() {
        return (LoginSuggestInterface) getActivity();
    }

    private FragmentNavigatorInterface getNavigator() {
        return (FragmentNavigatorInterface) getActivity();
    }

    /**
     * An account qualifies only if its name is an email, it is not already logged in, its domain
     * is allowed and its type is allowed. A null or empty domain or type list allows everything:
     * with the domain list holding only d, "a@d" passes and "a@e" fails, while an empty list
     * passes both.
     */
    private String[] getAccountManagerAccounts() {
        List<String> availableAccounts = new ArrayList<>();
        List<String> allowedDomains = settings.getDomainsForSignInSuggests();
        List<String> allowedTypes = settings.getAccountManagerTypesForSignInSuggests();

        AccountManager systemAccountManager = AccountManager.get(getActivity().getApplicationContext());
        Account[] accounts = systemAccountManager.getAccounts();
        for (Account account : accounts) {
            String name = account.name;
            boolean isEmail = LoginScreenFragment.isEmail(name);
            final boolean isDomainAllowed = allowedDomains == null || allowedDomains.isEmpty() || (isEmail && allowedDomains.contains(DomainUtils.getDomainName(name)));
            final boolean isTypeAllowed = allowedTypes == null || allowedTypes.isEmpty() || allowedTypes.contains(account.type);
            boolean isLoggedIn = isAccountLoggedIn(name);
            if (isEmail && isDomainAllowed && isTypeAllowed && !isLoggedIn) {
                availableAccounts.add(name);
            }
        }
        return availableAccounts.toArray(new String[availableAccounts.size()]);
    }

    private boolean isAccountLoggedIn(String email) {
        // Compares against the host's current login through LoginScreenFragment.isLoggedIn.
        return LoginScreenFragment.isLoggedIn(getActivity(), email, getSuggestInterface().getCurrentLogin());
    }

    public void handleCredentialResult(CredentialRequestResult result) {
        // Results arriving after a pause, or after another suggestion was shown, are dropped.
        if (!wasShown && isResumed()) {
            final Status status = result.getStatus();
            if (status.isSuccess()) {
                Credential credential = result.getCredential();
                // Marked shown even when the credential's account is already logged in; in that
                // case nothing further happens, including no AccountManager fallback.
                wasShown = true;
                if (!isAccountLoggedIn(credential.getId())) {
                    incrementSmartLockTryCount();
                    handleCredential(credential);
                }
            } else {
                handleCredentialStatus(status);
            }
        }
    }

    @Override
    public void onResult(@NonNull Result result) {
        // The cast relies on the only request sent with this callback being a CredentialRequest.
        handleCredentialResult((CredentialRequestResult) result);
    }

    /**
     * Overridable hook; the default passes null as the second argument to Authenticator.getType.
     */
    protected Authenticator.Type getAuthenticatorType(String email) {
        return Authenticator.getType(email, null);
    }

    private void handleCredential(Credential credential) {
        String email = credential.getId();
        if (isValidLogin(email)) {
            Authenticator.Type accountType = getAuthenticatorType(email);
            // Direct login happens only when a password is present and the type is DEFAULT; every
            // other valid login goes through the picker with request code 3469.
            if (credential.getPassword() != null && accountType == Authenticator.Type.DEFAULT) {
                getAnalytics().smartLockResult("OneAccountWithPassword");
                loginWithCredential(email, credential, accountType);
            } else {
                getAnalytics().smartLockResult("OneAccountWithoutPassword");
                String[] accounts = new String[]{email};
                startAccountPicker(accounts, 3469);
            }
        } else {
            // A credential whose id fails the login pattern only shows a short toast.
            showToast(getString(R.string.aB), false);
        }
    }

    private void showToast(String text, boolean longToast) {
        Toast.makeText(getActivity(), text, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Packs the account name, password, type name and a nested bundle marking the origin as
     * SmartLock, then hands them to the host as an AUTHENTICATE message.
     */
    private void loginWithCredential(String email, Credential credential, Authenticator.Type accountType) {
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, email);
        result.putString(AccountManager.KEY_PASSWORD, credential.getPassword());
        result.putString("mailru_accountType", accountType.toString());
        Bundle bundle = new Bundle();
        bundle.putString("from", "SmartLock");
        result.putBundle("extra_bundle", bundle);

        messageCallback.onMessageHandle(new Message(Message.Id.AUTHENTICATE, result));
        getAnalytics().smartLockActionLogin(DomainUtils.getDomain(email));
    }

    private boolean isValidLogin(String login) {
        return Authenticator.CredentialsValidator.pattern.matcher(login).matches();
    }

    private void startAccountPicker(String accounts[], int requestCode) {
        // The action comes from a string resource, and setPackage restricts resolution to
        // activities in this app.
        Intent intent = new Intent(getString(R.string.a));
        intent.putExtra("accounts", accounts);
        intent.setPackage(requireContext().getPackageName());
        startActivityForResult(intent, requestCode);
    }

    /**
     * Base listener whose only job is hiding the panel; subclasses call super first.
     */
    private class AbstractSignInClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            hideSuggestView();
        }
    }

    private class SignInClickListener extends AbstractSignInClickListener {
        private final String[] accounts;

        private SignInClickListener(String[] accounts) {
            this.accounts = accounts;
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // Tags the host activity's own intent with the origin before the picker starts.
            getActivity().getIntent().putExtra("from", "AccountManager");
            // Request code 3468 routes the picker result to finishLoginSuggest with the
            // AccountManager label.
            startAccountPicker(accounts, 3468);
            getAnalytics().accountManagerPanelClick();
        }
    }

    /**
     * Missing key reads as 0, so a fresh install allows the full five tries.
     */
    private int getSmartLockTryCount() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int authCount = sharedPref.getInt("smart_lock_try_count", 0);
        log.d("getSmartLockTryCount = " + authCount);
        return authCount;
    }

    /**
     * Read-modify-write of the counter; apply() writes asynchronously, while the in-memory value
     * is updated immediately for later reads.
     */
    private void incrementSmartLockTryCount() {
        int authCount = getSmartLockTryCount();

        log.d("incrementSmartLockTryCount , from " + authCount + " to " +  (authCount+1));
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPref.edit()
                .putInt("smart_lock_try_count", authCount + 1)
                .apply();
    }

    private int getAccountManagerShowCount() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int count = sharedPref.getInt("account_manager_show_time", 0);
        log.d("getAccountManagerSuggestShowCount , " + count);
        return count;
    }

    private void incrementAccountManagerShowCount() {
        int count = getAccountManagerShowCount();
        log.d("incrementAccountManagerSuggestShowCount , from " + count + " to " +  (count+1));
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPref.edit().putInt("account_manager_show_time", count + 1).apply();
    }

    protected void handleCredentialStatus(Status status) {
        // A resolution means the user must pick a credential in a dialog, so the panel path is
        // blocked and the dialog is launched under request code 3467.
        if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
            wasShown = true;
            getAnalytics().smartLockResult("ResolutionRequired");
            startStatusResolution(status);
        } else {
            // Any other failure falls back to AccountManager; SIGN_IN_REQUIRED is additionally
            // reported as having no saved accounts.
            checkAccountManager();
            if (status.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                getAnalytics().smartLockResult("NoSavedAccounts");
            }
            log.e("STATUS: Unsuccessful credential request.");
        }
    }

    private void startStatusResolution(Status status) {
        // The try is counted before launching, so a failed launch still uses one of the five
        // tries.
        incrementSmartLockTryCount();
        try {
            status.startResolutionForResult(getActivity(), 3467);
        } catch (IntentSender.SendIntentException e) {
            log.e("STATUS: Failed to send resolution.", e);
        }
        getAnalytics().smartLockDialogueView();
    }

    /**
     * Connection callbacks only log; requests are issued regardless of connection state.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        log.i("onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        log.w("onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        log.e("onConnectionFailed");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs first so both the navigator branch and the handlers below see the "from" extra.
        applyFromExtra(requestCode, intent);
        // A result code of 14 with data hands the intent to the navigator and skips all
        // request-code handling.
        if (resultCode == 14 && intent != null) {
            getNavigator().openIntent(intent);
            return;
        }
        switch (requestCode) {
            case 3469:
                finishLoginSuggest(resultCode, intent, "SmartLock_Action");
                break;
            case 3468:
                finishLoginSuggest(resultCode, intent, "AccountManager_Action");
                break;
            case 3467:
                handleCredentialRead(resultCode, intent);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Codes 3469 and 3467 are tagged as SmartLock, 3468 as AccountManager; other codes and null
     * intents are left untouched.
     */
    private void applyFromExtra(int requestCode, Intent intent) {
        if (intent == null) {
            return;
        }
        switch (requestCode) {
            case 3469:
            case 3467:
                intent.putExtra("from", "SmartLock");
                break;
            case 3468:
                intent.putExtra("from", "AccountManager");
                break;
        }
    }

    /**
     * Lets the host decide whether to route an activity result to this fragment.
     */
    public static boolean isSuggestRequestCode(int requestCode) {
        return requestCode == 3469 ||
                requestCode == 3468 ||
                requestCode == 3467;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("suggest_was_shown", wasShown);
    }

    private void finishLoginSuggest(int resultCode, Intent result, String from) {
        // Both RESULT_OK and 14 count as success, which finishes the host activity with RESULT_OK.
        final boolean ok = resultCode == Activity.RESULT_OK || resultCode == 14;
        if (ok) {
            final FragmentActivity activity = getActivity();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        final String email = result == null ? null : result.getStringExtra("selected_account");
        // Analytics are sent only when the result names the selected account, whether or not the
        // login succeeded.
        if (email != null) {
            getAnalytics().sendLoginSuggestFinish(from, DomainUtils.getDomain(email), ok);
        }
    }

    private void handleCredentialRead(int resultCode, Intent data) {
        if ((resultCode == Activity.RESULT_OK || resultCode == 14) && data != null) {
            // The credential picked in the resolution dialog takes the same route as a directly
            // returned one.
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            handleCredential(credential);
        } else {
            getAnalytics().closeSmartLock();
            log.e("Credential Read onActivityResult: NOT OK");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors the conditional connect, so the client is only disconnected when it could have
        // been connected.
        if (settings != null) {
            apiClient.disconnect();
        }
    }

    /**
     * Supplied by subclasses; returning null disables the whole suggestion flow.
     */
    public abstract LoginSuggestSettings getSuggestSettings();

    /**
     * Marker type with no methods, implemented by LoginSuggestFragmentAccessor.
     */
    public interface FragmentAccessor {

    }

    /**
     * Serializable, so settings can be placed in Bundle or Intent extras.
     */
    public interface LoginSuggestSettings extends Serializable {
        boolean isSmartLockEnabled();

        boolean isAccountManagerEnabled();

        List<String> getDomainsForSignInSuggests();

        List<String> getAccountManagerTypesForSignInSuggests();
    }

    public interface LoginSuggestSettingsSelector {
        LoginSuggestSettings getSettings();
    }

    /**
     * Contract the host activity must fulfil for the default domain, the current login and avatar
     * loading.
     */
    public interface LoginSuggestInterface {
        String getDefaultDomain();

        String getCurrentLogin();

        void setIcon(ImageView imageView, int i);

        void loadIcon(ImageView imageView, String account, int size);
    }
}
