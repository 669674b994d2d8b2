/*
 * Second-step sign-in screen that loads a URL from its arguments with the user's email appended,
 * and reports each outcome of the flow to analytics. It sets the support action bar title when its
 * view is created and sets a different title when the view is destroyed. Each outcome override
 * runs the parent handling first, then records an analytics event tagged with the extra_from
 * argument.
 */
package ru.pelraro.auth.webview;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.AuthenticatorDependencies;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "MailCodeAuthFragment")
public class MailCodeAuthFragment extends BaseSecondStepAuthFragment {

    @Override
    protected String buildUrl() {
        // appendQueryParameter keeps any existing query and encodes the email, so a stored URL
        // ending in ?x=1 gains &email= followed by the encoded address.
        return Uri.parse(getArguments().getString("extra_url"))
                .buildUpon()
                .appendQueryParameter("email", getEmail())
                .build()
                .toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setActionBarTitle(R.string.q);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        setActionBarTitle(R.string.c);
        super.onDestroyView();
    }

    /**
     * Does nothing when the host is not an AppCompatActivity or has no support action bar.
     */
    private void setActionBarTitle(int resId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getString(resId));
            }
        }
    }

    @Override
    public boolean handleHardwareBack() {
        return goBackInWebView();
    }

    @Override
    protected void onSecondStepShown() {

    }

    @Override
    protected void onRedirectUri(Uri uri) {
        super.onRedirectUri(uri);
        // The analytics event is recorded only after the parent has handled the redirect.
        getAnalytics().oneTimeCodeSuccess(getFromParam());
    }

    @Override
    protected void onAuthFailed(int errorCode) {
        super.onAuthFailed(errorCode);
        getAnalytics().oneTimeCodeFail(getFromParam());
    }

    @Override
    protected void onSwitchToPass() {
        super.onSwitchToPass();
        getAnalytics().oneTimeCodeSwitchToPass(getFromParam());
    }

    @Override
    protected void onWebViewClosed() {
        super.onWebViewClosed();
        getAnalytics().oneTimeCodeWebViewClose(getFromParam());
    }

    @Override
    protected void onError(int errorCode) {
        super.onError(errorCode);
        getAnalytics().oneTimeCodeError(getFromParam());
    }

    @Override
    public boolean handleToolbarBack() {
        // Returning false means the toolbar back press is never consumed here, so WebView history
        // is not used for toolbar back.
        return false;
    }

    private String getFromParam() {
        // Bundle.getString returns null when the argument is absent, and that null goes to
        // analytics unchanged.
        return getArguments().getString("extra_from");
    }

    private Analytics getAnalytics() {
        return AuthenticatorDependencies.getAnalytics(getContext());
    }
}
