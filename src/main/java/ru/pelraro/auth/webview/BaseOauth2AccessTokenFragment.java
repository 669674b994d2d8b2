/*
 * Runs an OAuth 2 authorization code sign-in in a web view for a service chosen by the subclass.
 * setupWebView loads the authorization page built from the settings. RedirectClient catches the
 * navigation to the redirect address, and onRedirect takes the code from it. exchangeCode then
 * posts the code to the token address on a background thread, and onTokens handles the answer back
 * on the main thread. The settings are read again from the arguments each time they are needed, so
 * the authorization page and the token request use the same client id and redirect address.
 */
package ru.pelraro.auth.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.Message;

/**
 * Another mail service's OAuth 2 sign-in in a web view (the authorization code flow): its page is
 * opened with the app's client id, the code it redirects with is exchanged at the service's token
 * address, and the refresh token goes to the activity (AUTHENTICATE_OAUTH), which signs the
 * account in with it. The service's settings (oauth2_* keys, as the sign-in strategies write them)
 * come in the arguments, or in the bundle under getParamsKey().
 */
public abstract class BaseOauth2AccessTokenFragment extends BaseWebViewFragment {

    /**
     * Static, so one thread serves every instance of every subclass, and token exchanges run one
     * at a time in the order of their redirects.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Brings the exchange result back to the main thread, where fragment and view calls are made.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebView webView;

    protected abstract Authenticator.Type getType();

    /**
     * The argument that holds the service's OAuth settings.
     */
    protected abstract String getParamsKey();

    /**
     * A bundle stored under the subclass's key wins; otherwise the oauth2_* keys are read from the
     * top level of the arguments. With no arguments, an empty bundle is used and every lookup
     * gives null or its default.
     */
    private Bundle getParams() {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Bundle nested = args.getBundle(getParamsKey());
        return nested != null ? nested : args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initWebViewSafely(view);
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setupWebView(View view) {
        webView = view.findViewById(R.id.auth_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl, so the first redirect is caught; without it the web
        // view would load the redirect address itself.
        webView.setWebViewClient(new RedirectClient());
        webView.loadUrl(buildAuthUrl());
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onDestroyView() {
        // Drops the destroyed view; getWebView returns null until a new view is set up.
        webView = null;
        super.onDestroyView();
    }

    private String buildAuthUrl() {
        Bundle params = getParams();
        Uri.Builder builder = Uri.parse(params.getString("oauth2_auth_url", "")).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", params.getString("oauth2_client_id"))
                .appendQueryParameter("redirect_uri", params.getString("oauth2_redirect_uri"))
                .appendQueryParameter("scope", params.getString("oauth2_scope"));
        String loginHint = params.getString("oauth2_login_hint");
        // An empty or absent hint leaves login_hint out altogether.
        if (!TextUtils.isEmpty(loginHint)) {
            builder.appendQueryParameter("login_hint", loginHint);
        }
        return builder.build().toString();
    }

    private boolean isRedirect(String url) {
        String redirectUri = getParams().getString("oauth2_redirect_uri");
        return !TextUtils.isEmpty(redirectUri) && url.startsWith(redirectUri);
    }

    private void onRedirect(Uri uri) {
        final String code = uri.getQueryParameter("code");
        // A redirect without a code, such as ?error=access_denied when the user refuses, shows the
        // network error and starts no request.
        if (TextUtils.isEmpty(code)) {
            onError(getString(R.string.network_error));
            return;
        }
        // The settings and the code are captured here, so the background task uses no fragment
        // state.
        final Bundle params = getParams();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = exchangeCode(params, code);
                // The answer is null on any failure; either way it is posted to the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onTokens(params, answer);
                    }
                });
            }
        });
    }

    private void onTokens(Bundle params, JSONObject answer) {
        // The fragment may have been removed while the request ran; in that case the answer is
        // dropped.
        if (!isAdded()) {
            return;
        }
        // With a null fallback, a reply that has no refresh_token fails the same way as a failed
        // request.
        String refreshToken = answer == null ? null : answer.optString("refresh_token", null);
        if (TextUtils.isEmpty(refreshToken)) {
            // the service refused the code (or was out of reach): the screen says so
            onError(getString(R.string.authenticator_error));
            showError(getString(R.string.authenticator_error));
            return;
        }
        // Takes the login from the answer's "email" when present, else from the hint the page was
        // opened with. It is null if neither exists.
        String login = answer.optString("email", params.getString("oauth2_login_hint"));
        // Hands the activity the tokens, tagged with this subclass's sign-in type.
        getMessageHandler().onMessageHandle(new Message(Message.Id.AUTHENTICATE_OAUTH, null,
                new TokensHolder(getType(), login, refreshToken)));
        // Closes this screen once the tokens have been sent; with no fragment manager the screen
        // stays.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * The code for the account's tokens at the service's token address; null when that fails.
     */
    private static JSONObject exchangeCode(Bundle params, String code) {
        HttpURLConnection connection = null;
        try {
            // The builder's encoded query serves as the form body, for example
            // grant_type=authorization_code&code=abc&client_id=…, percent-encoded to match the
            // Content-Type below. The redirect_uri repeats the one sent by buildAuthUrl, because
            // the token endpoint compares the two.
            String body = new Uri.Builder()
                    .appendQueryParameter("grant_type", "authorization_code")
                    .appendQueryParameter("code", code)
                    .appendQueryParameter("client_id", params.getString("oauth2_client_id"))
                    .appendQueryParameter("client_secret", params.getString("oauth2_secret_id"))
                    .appendQueryParameter("redirect_uri", params.getString("oauth2_redirect_uri"))
                    .build().getEncodedQuery();
            // A missing or malformed token address throws here and ends in the catch with null.
            connection = (HttpURLConnection) new URL(params.getString("oauth2_token_url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, such as 400 for a code that was already used or has
            // expired, counts as failure and the body is left unread.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Reads the whole reply into memory before parsing. A reply that is not JSON
                // throws into the catch.
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                return new JSONObject(bytes.toString("UTF-8"));
            }
        } catch (Exception e) {
            // Every failure, whether network, address or JSON, becomes null, and onTokens shows it
            // as an error.
            return null;
        } finally {
            // Runs on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Both overloads of shouldOverrideUrlLoading lead to handle, so redirects are caught on
     * WebView versions that call either one.
     */
    private class RedirectClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handle(request.getUrl().toString());
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handle(url);
        }

        private boolean handle(String url) {
            if (isRedirect(url)) {
                onRedirect(Uri.parse(url));
                // Returning true keeps the web view from loading the redirect address. False lets
                // every other page load as usual.
                return true;
            }
            return false;
        }
    }
}
