package ru.pelraro.auth.webview;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.Message;
import ru.pelraro.auth.request.SingleRequest;

/**
 * A sign-in step done on a web page of the mail service (a code sent to the user, a second
 * factor). The page ends by opening an address outside http(s); its "result" parameter tells how:
 * "ok" signs the login in with the password the step was started with, "switch_to_pass" goes back
 * to the password, "error" (with "code") is a refusal.
 */
public abstract class BaseSecondStepAuthFragment extends BaseWebViewFragment {

    private WebView webView;

    protected abstract String buildUrl();

    protected abstract void onSecondStepShown();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initWebViewSafely(view);
        onSecondStepShown();
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setupWebView(View view) {
        webView = view.findViewById(R.id.auth_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SecondStepClient());
        webView.loadUrl(onAccountHost(buildUrl()));
    }

    /**
     * The page is the account service's: its scheme and host may be set in the preferences under
     * the key "account", as the service's requests' are (PreferenceHost), else the address's own.
     */
    private String onAccountHost(String url) {
        Uri uri = Uri.parse(url);
        return new SingleRequest.PreferenceHost(getContext(), "account", uri.getScheme(), uri.getEncodedAuthority())
                .getUrlBuilder().encodedPath(uri.getEncodedPath()).encodedQuery(uri.getEncodedQuery()).build().toString();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onDestroyView() {
        onWebViewClosed();
        webView = null;
        super.onDestroyView();
    }

    protected String getEmail() {
        return getArguments() == null ? null : getArguments().getString(AccountManager.KEY_ACCOUNT_NAME);
    }

    private static boolean isResultUri(Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }

    protected void onRedirectUri(Uri uri) {
        String result = uri.getQueryParameter("result");
        if ("switch_to_pass".equals(result)) {
            onSwitchToPass();
        } else if ("error".equals(result)) {
            onAuthFailed(parseCode(uri.getQueryParameter("code")));
        } else {
            signIn();
        }
    }

    private static int parseCode(String code) {
        try {
            return code == null ? 0 : Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The step is passed: the login signs in with the password it was started with.
     */
    private void signIn() {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String type = args.getString("mailru_accountType", Authenticator.Type.DEFAULT.toString());
        authenticate(getEmail(), args.getString(AccountManager.KEY_PASSWORD), Authenticator.Type.valueOf(type));
    }

    protected void onAuthFailed(int errorCode) {
        onLoginFailed();
    }

    /**
     * Back to the password form of the login.
     */
    protected void onSwitchToPass() {
        getMessageHandler().onMessageHandle(new Message(Message.Id.ON_NEED_SWITCH_TO_PASSWORD, getArguments()));
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    protected void onWebViewClosed() {
    }

    protected void onError(int errorCode) {
        onError(getString(R.string.network_error));
    }

    private class SecondStepClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handle(request.getUrl());
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handle(Uri.parse(url));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Uri uri = Uri.parse(url);
            if (isResultUri(uri)) {
                view.stopLoading();
                onRedirectUri(uri);
            }
        }

        private boolean handle(Uri uri) {
            if (isResultUri(uri)) {
                onRedirectUri(uri);
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                BaseSecondStepAuthFragment.this.onError(error.getErrorCode());
            }
        }
    }
}
