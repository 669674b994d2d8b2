/*
 * Sets a custom user agent on a WebView and, once attached, clears the page's service workers
 * after each finished load. If the page reports unregistered workers with a matching scope while a
 * refresh is still pending, it reloads the page once and stores that the refresh is done, so later
 * sessions skip it. attach does nothing unless the feature is enabled and setUserAgent has already
 * run. setWebViewClient must come before attach for an existing client to be reused instead of
 * replaced.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.my.mail.R;

import org.json.JSONArray;
import org.json.JSONException;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UserAgentConfigurator")
public class UserAgentConfigurator implements ObservableWebViewClient.Observer {

    private final static Log log = Log.getLog(UserAgentConfigurator.class);

    private final WebView webView;
    private final SharedPreferences preferences;
    private final boolean enabled;
    /**
     * JavaScript interface calls arrive off the main thread, while the WebView must be used on it,
     * so the reload is posted through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ObservableWebViewClient webViewClient;
    /**
     * Loaded from preferences with a default of true, and set to false for good after the first
     * matching refresh.
     */
    private boolean refreshPending;
    private boolean userAgentSet;

    public class JavaScriptInterface {

        @JavascriptInterface
        public void onServiceWorkerUnregistered(final String url, String scopes) {
            // Ignores calls once the refresh is done, and for pages whose URL is not http or
            // https.
            if (!refreshPending || !isWebUrl(url)) {
                return;
            }
            try {
                JSONArray array = new JSONArray(scopes);
                boolean hasEMail = false;
                // The loop stops at the first scope with the matching prefix.
                for (int i = 0; i < array.length() && !hasEMail; i++) {
                    hasEMail = array.getString(i).startsWith("https://inbox.example");
                }
                if (hasEMail) {
                    refreshPending = false;
                    // Stored at once, so a later session does not refresh again even if this
                    // reload never runs.
                    preferences.edit().putBoolean("key_refresh_page", false).apply();

                    // The reload of the reported URL runs on the main thread after a 500 ms delay.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(url);
                        }
                    }, 500);
                }
            } catch (JSONException e) {
                log.e("Unable to parse worker scopes", e);
            }
        }

        private boolean isWebUrl(String url) {
            // A null URL is rejected, as is any scheme other than http or https, compared ignoring
            // case.
            if (url == null) {
                return false;
            }
            String scheme = Uri.parse(url).getScheme();
            return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        }

    }

    public UserAgentConfigurator(WebView webView, SharedPreferences preferences, boolean enabled) {
        this.webView = webView;
        this.preferences = preferences;
        this.enabled = enabled;

        this.refreshPending = preferences.getBoolean("key_refresh_page", true);
    }

    public void setUserAgent(String userAgentString) {
        webView.getSettings().setUserAgentString(userAgentString);
        // attach checks this flag, so the user agent must be set first.
        userAgentSet = true;
    }

    public void setWebViewClient(ObservableWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    public static String buildUserAgent(String userAgent, Context context) {
        // Appends an app marker and the app version string to the given user agent.
        return userAgent + " EXAMPLEAPP/android/" + context.getString(R.string.app_version);
    }

    public void attach() {
        if (!enabled || !userAgentSet) {
            return;
        }
        if (webViewClient == null) {
            // A new client is created and installed on the WebView only when none was supplied.
            webViewClient = new ObservableWebViewClient();
            webView.setWebViewClient(webViewClient);
        }
        webViewClient.addObserver(this);

        // The interface name must match the object that the injected script calls.
        webView.addJavascriptInterface(new JavaScriptInterface(), "AndroidMailAppInterface");
    }

    @Override
    public void onPageFinished2(String url) {
        // The script unregisters every service worker of the page and collects their scopes, then
        // calls back only when at least one existed.
        if (userAgentSet) {
            webView.evaluateJavascript(
                    "navigator.serviceWorker.getRegistrations().then(function(registrations) {\n" +
                    "    var serviceWorkerScopes = [];\n" +
                    "    for (let registration of registrations) {\n" +
                    "        registration.unregister();\n" +
                    "        serviceWorkerScopes.push(registration.scope);\n" +
                    "    }\n" +
                    "    if (serviceWorkerScopes.length > 0) {\n" +
                    "        AndroidMailAppInterface.onServiceWorkerUnregistered(window.location.href, JSON.stringify(serviceWorkerScopes));\n" +
                    "    }\n" +
                    "});", null);
        }
    }

    @Override
    public void onPageError(String failingUrl) {

    }
}
