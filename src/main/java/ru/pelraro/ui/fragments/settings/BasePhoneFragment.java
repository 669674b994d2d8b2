package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.my.mail.R;

import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.RequestErrorImpl;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.utils.NetworkUtils;

/**
 * The base of an account's phone screens: the account its arguments name ("account_name"), its
 * header (the screen's settings summary) and account views (its login), the progress of a
 * request, its errors, and the host that goes on once a phone code was requested.
 */
public abstract class BasePhoneFragment extends AbstractAccessFragment {

    /**
     * The host of a phone screen: a code was sent for the account (its login and the step it
     * reached, of the last step).
     */
    public interface PhoneCodeRequestListener {

        void onPhoneCodeRequested(String email, int currentPage, int lastPage);
    }

    private ProgressDialog progressDialog;

    protected abstract String getSettingsSummary();

    protected String getLogin() {
        return getArguments() == null ? null : getArguments().getString("account_name");
    }

    /**
     * The account's phone number, or null when it has none.
     */
    protected String getPhoneNumber() {
        return AccountPhoneSettingsActivity.getAccountPhone(getActivity(), getLogin());
    }

    protected void bindHeaderViews(View view) {
        ((TextView) view.findViewById(R.id.settings_summary)).setText(getSettingsSummary());
    }

    protected void bindAccountViews(View view) {
        ((TextView) view.findViewById(R.id.account_login)).setText(getLogin());
    }

    protected PhoneCodeRequestListener getPhoneCodeRequestListener() {
        return (PhoneCodeRequestListener) getActivity();
    }

    /**
     * Whether the network is there; if not, says so with the given message.
     */
    protected boolean checkNetworkAvailable(int messageResId) {
        if (NetworkUtils.hasInternet(getActivity())) {
            return true;
        }
        Toast.makeText(getActivity(), messageResId, Toast.LENGTH_SHORT).show();
        return false;
    }

    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the server's message for the request's error, else that the request failed.
     */
    protected void onRequestError(RequestError error) {
        Toast.makeText(getActivity(), getErrorMessage(getActivity(), error, R.string.phone_request_failed), Toast.LENGTH_LONG).show();
    }

    /**
     * The server's message for the request's error, else the given text.
     */
    public static String getErrorMessage(Context context, RequestError error, int failedResId) {
        String message = error instanceof RequestErrorImpl ? ((RequestErrorImpl) error).getMessage() : null;
        return TextUtils.isEmpty(message) ? context.getString(failedResId) : message;
    }
}
