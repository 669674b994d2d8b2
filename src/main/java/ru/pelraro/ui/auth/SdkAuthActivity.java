/*
 * Runs the SDK sign-in flow inside the mail app, adding the app's own strings, dark theme, PIN
 * lock, user agent and account chooser to the base SDK activity. onCreate sets up the string
 * framework and theme before the base creation runs. It then builds the theme handler and PIN
 * delegate that onResume and onActivityResult rely on. The presenter it creates gets the OAuth
 * parameters and the extra login. The account dialog lists the given accounts and is also handed
 * the profiles the app already stores.
 */
package ru.pelraro.ui.auth;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.BaseAccountSelectionDialog;
import ru.pelraro.auth.BaseSdkAuthActivity;
import ru.pelraro.auth.SdkAuthPresenter;
import ru.pelraro.auth.sdk.MailRuAuthSdk;
import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.BundleAnalyzer;
import ru.pelraro.ui.fragments.adapter.FilteredAccountChooserAdapter;
import ru.pelraro.ui.fragments.settings.pin.PinCheckerDelegate;
import ru.pelraro.ui.webview.UserAgentConfigurator;
import ru.pelraro.util.DarkThemeStateHandler;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SdkAuthActivity")
public class SdkAuthActivity extends BaseSdkAuthActivity {
    private BundleAnalyzer bundleAnalyzer;
    private DarkThemeStateHandler darkThemeStateHandler;
    private PinCheckerDelegate pinCheckerDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls run before super.onCreate, so the strings and theme are in place before the
        // base activity's own creation steps.
        DynamicStringsFactoryInstaller.installFramework(this);
        DarkThemeUtils.applyIfChanged((Context) this);
        bundleAnalyzer = new BundleAnalyzer(this);
        super.onCreate(savedInstanceState);
        MailRuAuthSdk.d().a(false);
        darkThemeStateHandler = new DarkThemeStateHandler(this);
        pinCheckerDelegate = new PinCheckerDelegate(this, savedInstanceState);
    }

    @NonNull
    @Override
    protected SdkAuthPresenter createPresenter(OAuthParams oAuthParams) {
        return new MailSdkAuthPresenter(oAuthParams, getExtraLogin(), this, getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The PIN delegate gets the first look at each result; only results it does not consume
        // reach the base activity.
        if (!pinCheckerDelegate.handlePinResult(requestCode, resultCode)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        // If the theme changed, the activity is recreated before anything else resumes; after the
        // base resume the secure flag is refreshed and the PIN check runs.
        darkThemeStateHandler.recreateIfNeeded();
        super.onResume();
        BaseMailActivity.updateSecureFlag(this);
        pinCheckerDelegate.validatePin();
    }

    @Override
    public Resources getResources() {
        // Resource lookups go to the application context rather than to this activity's own
        // context.
        return getApplicationContext().getResources();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super has written its state, so the analyzer sees the full bundle.
        bundleAnalyzer.analyzeBundle(outState);
    }

    @NonNull
    @Override
    protected DialogFragment createAccountDialog(@NonNull final List<Account> accounts) {
        // The list is copied into an ArrayList because newInstance takes that type.
        return MailRuAccountSelectionDialog.newInstance(new ArrayList<>(accounts));
    }

    @Override
    protected String getUserAgent() {
        return UserAgentConfigurator.buildUserAgent(super.getUserAgent(), this);
    }

    public static class MailRuAccountSelectionDialog extends BaseAccountSelectionDialog {
        static BaseAccountSelectionDialog newInstance(final ArrayList<Account> accounts) {
            BaseAccountSelectionDialog dialog = new MailRuAccountSelectionDialog();
            dialog.setAccounts(accounts);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            final FilteredAccountChooserAdapter adapter =
                    new FilteredAccountChooserAdapter(getContext(), accounts);
            adapter.setProfiles(CommonDataManager.from(getContext()).getAccounts());
            // The dialog itself listens for row clicks; it can be dismissed by the back button or
            // by touching outside it.
            builder.setAdapter(adapter, this);
            builder.setTitle(R.string.choose_account);
            builder.setCancelable(true);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            return alertDialog;
        }
    }
}
