/*
 * Runs an OAuth login for another app that starts this activity for a result. It sets a fullscreen
 * window showing a centred spinner, builds a presenter from OAuth parameters in the intent extras
 * (or a fallback), and gives the presenter the calling package name. The presenter drives the
 * screen through the View callbacks: it can open an account picker dialog or a WebView OAuth
 * dialog. Picks, cleared selections and dialog results come back through onAccountSelected,
 * onSelectionCleared and onAuthResult. Every exit path ends in onActivityResult2, which clears
 * cookies, reports a status to analytics, sets the result and finishes; subclasses supply the
 * presenter and the account dialog.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import ru.pelraro.auth.sdk.MailRuAuthSdk;
import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.auth.sdk.ui.OAuthWebviewDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SdkAuthActivity")
public abstract class BaseSdkAuthActivity extends AppCompatActivity implements AccountSelectionListener, SdkAuthPresenter.View, OAuthWebviewDialog.WebViewAuthFlowListener {
    private static final Log LOG = Log.getLog(BaseSdkAuthActivity.class);
    private SdkAuthPresenter presenter;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so the window setup comes
        // first, ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        MailRuAuthSdk.a(this);
        loadingView = createLoadingView();
        // The presenter must exist before onLoginEntered below; createPresenter gets the params
        // already resolved from the extras or the fallback.
        presenter = createPresenter(resolveOAuthParams());
        setContentView(loadingView);
        // getCallingActivity is non-null only when the activity was started for a result, so a
        // plain start skips the presenter and ends at once through showProgress.
        final ComponentName callingActivity = getCallingActivity();
        if (callingActivity != null) {
            presenter.onLoginEntered(callingActivity.getPackageName());
        } else {
            showProgress();
        }
    }

    private OAuthParams resolveOAuthParams() {
        OAuthParams oAuthParams = OAuthParams.getFromBundle(getIntent().getExtras());
        // When the extras hold no OAuth params, the value from MailRuAuthSdk.d().e() is used
        // instead.
        oAuthParams = oAuthParams == null ? MailRuAuthSdk.d().e() : oAuthParams;
        return oAuthParams;
    }

    private View createLoadingView() {
        FrameLayout loadingContainer = new FrameLayout(this, null, 0);
        loadingContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        loadingContainer.addView(new ProgressBar(this), params);
        return loadingContainer;
    }

    protected String getExtraLogin() {
        return getIntent().getStringExtra("ru.pelraro.auth.sdk.EXTRA_LOGIN");
    }

    /**
     * Called once, from onCreate, with the resolved params; the result drives the whole flow and
     * receives picked accounts.
     */
    protected abstract SdkAuthPresenter createPresenter(OAuthParams params);

    @Override
    protected void onDestroy() {
        presenter.start();
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        // Does not show anything: it ends the flow with RESULT_FIRST_USER, which resultToStatus
        // reports as "error".
        onActivityResult2(Activity.RESULT_FIRST_USER, null);
    }

    @Override
    public void showAccounts(List<Account> accounts) {
        showAccountSelectionDialog(accounts);
    }

    @Override
    public void showSelectedAccount(Account selectedAccount) {
        LOG.i("MailRuAuthSDK", "starting OAuth WebView with cookie");

        // createOAuthDialog throws IllegalArgumentException when the intent action is missing or
        // unknown, so this callback needs a supported action.
        OAuthWebviewDialog dialog = createOAuthDialog();
        dialog.b(getUserAgent());
        // The account name is passed only when an account was picked; with null that call is
        // skipped.
        if (selectedAccount != null) {
            dialog.a(selectedAccount.name);
        }
        dialog.a();
    }

    /**
     * Protected so a subclass can supply its own user agent for the OAuth dialog.
     */
    protected String getUserAgent() {
        return WebSettings.getDefaultUserAgent(BaseSdkAuthActivity.this);
    }

    @Override
    public void hideProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        loadingView.setVisibility(View.INVISIBLE);
    }

    private OAuthWebviewDialog createOAuthDialog() {
        OAuthWebviewDialog d;
        // Starts at -1 so an unrecognised action string falls through to the default branch and
        // throws.
        int apiVersion = -1;
        String action = getIntent().getAction();
        if (action != null) {
            switch (action) {
                case "ru.pelraro.auth.sdk.OAUTH_LOGIN":
                    apiVersion = 0;
                    break;
                case "ru.pelraro.auth.sdk.OAUTH_LOGIN_V1":
                    apiVersion = 1;
                    break;
                case "ru.pelraro.auth.sdk.OAUTH_LOGIN_V2":
                    apiVersion = 2;
                    break;
            }
            // Example: action OAUTH_LOGIN gives 0 and a dialog built without params;
            // OAUTH_LOGIN_V1 or OAUTH_LOGIN_V2 gives 1 or 2 and a dialog built with the params
            // from resolveOAuthParams. Any other action throws.
            switch (apiVersion) {
                case 0:
                    d = new OAuthWebviewDialog(this);
                    break;
                case 1:
                case 2:
                    OAuthParams params = resolveOAuthParams();
                    d = new OAuthWebviewDialog(this, params);
                    break;
                default:
                    throw new IllegalArgumentException("Wrong action");
            }
        } else {
            throw new IllegalArgumentException("Wrong action");
        }
        return d;
    }

    private void showAccountSelectionDialog(List<Account> accounts) {
        DialogFragment frag = createAccountDialog(accounts);
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, where commit() would throw IllegalStateException; in that case the dialog is not
        // kept across a restore.
        getSupportFragmentManager().beginTransaction().add(frag, "dialog_tag").commitAllowingStateLoss();
    }

    @Override
    public void onAccountSelected(Account account) {
        presenter.onAccountPicked(account);
    }

    protected abstract DialogFragment createAccountDialog(List<Account> accounts);

    @Override
    public void onSelectionCleared() {
        // A cleared selection ends the flow as RESULT_CANCELED, reported as "cancelled".
        onActivityResult2(RESULT_CANCELED, null);
    }

    @Override
    protected void onActivityResult(int resultCode, int actionCode, Intent data) {
        // The framework passes the request code first and the result code second; only the second
        // value and the data are forwarded.
        onActivityResult2(actionCode, data);
    }

    @Override
    public void onAuthResult(int code, Intent data) {
        onActivityResult2(code, data);
    }

    @Override
    public void onActivityResult2(int code, Intent data) {
        // Runs on every exit path, so cookies left by the OAuth WebView are removed before the
        // activity finishes.
        CookieManager.getInstance().removeAllCookie();
        LOG.d("MailRuAuthSDK", "activity result " + code);
        // The analytics status comes from the same code that is set as the result, so both always
        // agree.
        AuthenticatorDependencies.getAnalytics(getApplicationContext()).mrSdkAuth(resultToStatus(code));
        setResult(code, data);
        finish();
    }

    /**
     * Example: RESULT_OK (-1) gives "success", RESULT_CANCELED (0) gives "cancelled",
     * RESULT_FIRST_USER (1) gives "error", 2 gives "access_denied", and any other code gives
     * "unknown".
     */
    private String resultToStatus(int code) {
        switch (code) {
            case Activity.RESULT_OK:
                return "success";
            case Activity.RESULT_CANCELED:
                return "cancelled";
            case Activity.RESULT_FIRST_USER:
                return "error";
            case Activity.RESULT_FIRST_USER + 1:
                return "access_denied";
            default:
                return "unknown";
        }
    }
}
