/*
 * Host activity for registration confirmation screens, supplying both the progress UI and the
 * final registration handling. One FileSendingProgressDialog, made in onCreate, serves both the
 * indeterminate and the determinate progress modes and is dismissed on stop and once the account
 * is added. onAccountRegistered sets a registration flag in default preferences, packs tokens and
 * profile fields into a Bundle, and hands it to onAuthSucceeded, which shows progress before the
 * base class handles it. It then reports success to analytics using three values subclasses can
 * override.
 */
package ru.pelraro.registration.ui;

import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.AuthenticatorDependencies;
import ru.pelraro.auth.BaseAuthActivity;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.registration.Statistic;
import ru.pelraro.widget.FileSendingProgressDialog;

public abstract class BaseRegistrationConfirmActivity extends BaseAuthActivity implements ConfirmationActivityInterface, ProgressActivityInterface {

    private FileSendingProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The single dialog is created here, so every show, update or dismiss call depends on
        // onCreate having run first.
        mProgressDialog = new FileSendingProgressDialog(this, getString(R.string.bX), "");
    }

    @Override
    protected void onStop() {
        // Dismissed before stopping so the dialog is not left on screen while the activity is
        // stopped.
        dismissProgress();
        super.onStop();
    }

    @Override
    public void showProgress(String message) {
        mProgressDialog.setIndeterminateMode(true);
        mProgressDialog.setProgressMessage(message);
        // Not cancelable, so the dialog cannot be closed with the back button while this spinner
        // is shown.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Switches the same dialog to determinate mode with one positive button. Cancelable is not set
     * here, so it keeps the value from the last call, for example false after
     * showProgress(String).
     */
    public void showProgress(String title, String message, String cancelText, DialogInterface.OnClickListener cancelClickListener) {
        mProgressDialog.setTitle(title);
        mProgressDialog.setProgressMessage(message);
        mProgressDialog.setIndeterminateMode(false);
        mProgressDialog.setActionButton(DialogInterface.BUTTON_POSITIVE, cancelText, cancelClickListener);
        mProgressDialog.show();
    }

    public void updateProgress(long progress, long max) {
        // Both values are cast from long to int, so sizes above Integer.MAX_VALUE wrap around; a
        // max of 3,000,000,000 becomes negative.
        mProgressDialog.setMaxProgress((int) max);
        mProgressDialog.setCurrentProgress((int) progress);
    }

    @Override
    public void dismissProgress() {
        // The null check covers calls made before onCreate, and isShowing skips a dialog that is
        // already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onAuthSucceeded(Bundle data) {
        // Shown before the base class processes the result, so the spinner covers that work until
        // onAccountAdded dismisses it.
        showProgress(getString(R.string.aW));
        super.onAuthSucceeded(data);
    }

    @Override
    public void onAccountAdded() {
        dismissProgress();
        super.onAccountAdded();
    }

    @Override
    public void onAccountRegistered(SignupConfirmDelegate.RegistrationResult registrationResult, AccountData accountData, String accountType, RegFlowAnalytics analyticsType) {
        Statistic.setRegistrationFlag(PreferenceManager.getDefaultSharedPreferences(this), true);
        Bundle extra = new Bundle();
        // The registration cookie goes under the standard auth-token key, and the account name is
        // the full address from getEmail.
        extra.putString(AccountManager.KEY_AUTHTOKEN, registrationResult.getCookie());
        extra.putString("ru.pelraro.oauth2.refresh", registrationResult.getRefreshToken());
        extra.putString("ru.pelraro.oauth2.access", registrationResult.getAccessToken());
        extra.putString(AccountManager.KEY_ACCOUNT_NAME, accountData.getEmail());
        extra.putString("password", accountData.getPassword());
        extra.putString("mailru_accountType", accountType);
        extra.putString("account_key_first_name", accountData.getUserName());
        extra.putString("account_key_last_name", accountData.getSurName());
        extra.putString("sms_phone", accountData.getPhone());
        extra.putBoolean("FROM_REGISTRATION", true);

        onAuthSucceeded(extra);
        // Analytics is reported only after onAuthSucceeded returns, with the three overridable
        // values below passed as strings.
        AuthenticatorDependencies.getAnalytics(getApplicationContext())
                .registrationResultSuccess(getRestoreType(), getIsRestore(), hasActiveAccounts(), analyticsType.toString());
    }

    /**
     * Defaults for a plain registration; subclasses override these three to report their own
     * values.
     */
    protected String getIsRestore() {
        return "false";
    }

    protected String getRestoreType() {
        return "NotRestore";
    }

    protected String hasActiveAccounts() {
        return "NotRestore";
    }

}
