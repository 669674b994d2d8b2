/*
 * Makes the WebView unregister a page's service workers and then reload that page. After release
 * has added this object as a page observer and exposed a JavaScript bridge, each loaded page runs
 * a script. The script unregisters all service workers and sends their scopes back through the
 * bridge. When a reported scope starts with the configured scope, the page url is reloaded on the
 * main thread. A stored preferences flag then blocks any further reload.
 */
package ru.pelraro.portal.app.adapter.web.configurator

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONArray
import org.json.JSONException
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.webcomponent.client.ObservableWebViewClient
import ru.pelraro.webcomponent.configurator.UserAgentConfiguratorImpl

open class BaseUserAgentConfigurator(
    open val webView: WebView,
    val sharedPreferences: SharedPreferences,
    val config: WebConfig,
    private val logger: Logger
) : UserAgentConfiguratorImpl(webView), ObservableWebViewClient.Observer {

    private val tagLogger = logger.withTag(TAG)
    /**
     * Bridge methods run on a WebView background thread, so posting through this main-looper
     * handler is what puts loadUrl on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Defaults to true when nothing is stored. It turns false in memory and on disk once a
     * matching scope is reported, and nothing in this class sets it back.
     */
    private var refreshPending = sharedPreferences.getBoolean(KEY_REFRESH, true)

    override fun release() {
        // Does nothing unless unregistering is enabled, the inherited userAgentSet is true and a
        // scope is configured.
        if (config.isServiceWorkerUnregisterEnabled) {
            if (userAgentSet && !TextUtils.isEmpty(config.serviceWorkerScope)) {
                if (webViewClient == null) {
                    setWebViewClient(ObservableWebViewClient())
                }
                webViewClient!!.addObserver(this)
                // The name must match the AndroidAppInterface object called inside JS_EVALUATION.
                webView.addJavascriptInterface(JavaScriptInterface(), JS_INTERFACE)
            }
        }
    }

    override fun onPageLoaded(url: String) {
        tagLogger.debug("On page loaded for url = " + url)
        if (userAgentSet) {
            webView.evaluateJavascript(JS_EVALUATION, null)
        }
    }

    override fun onLoadFailed(url: String, errorCode: Int, errorDescription: String) {
        tagLogger.debug("On load failed for url = " + url + " , errorCode = " + errorCode + " , errorDescription = " + errorDescription)
    }

    private inner class JavaScriptInterface {
        @JavascriptInterface
        fun onServiceWorkerUnregistered(url: String?, scopesJson: String?) {
            if (refreshPending) {
                try {
                    val scopes = JSONArray(scopesJson)
                    var found = false
                    var i = 0
                    // Stops at the first scope that starts with the configured one. With
                    // configured "S" and scopes ["T", "S/a", "S/b"], it rejects "T", matches "S/a"
                    // and never reads "S/b".
                    while (i < scopes.length() && !found) {
                        val scope = scopes.getString(i)
                        found = scope.startsWith(config.serviceWorkerScope)
                        i++
                    }
                    if (found) {
                        refreshPending = false
                        sharedPreferences.edit().putBoolean(KEY_REFRESH, false).apply()
                        handler.postDelayed(object: Runnable {
                            override fun run() {
                                webView.loadUrl(url)
                            }
                        }, 500)
                    }
                } catch (e: JSONException) {
                    tagLogger.error( "Unable to parse worker scopes", e)
                }
            }
        }
    }

    companion object {
        public const val JS_INTERFACE = "AndroidAppInterface"

        private const val TAG = "UserAgentConfigurator"
        private const val KEY_REFRESH = "key_refresh_page"

        // Unregisters all service workers and reports their scopes back through the JS interface
        private const val JS_EVALUATION =
            "navigator.serviceWorker.getRegistrations().then(function(registrations) {\n" +
            "    var serviceWorkerScopes = [];\n" +
            "    for (let registration of registrations) {\n" +
            "        registration.unregister();\n" +
            "        serviceWorkerScopes.push(registration.scope);\n" +
            "    }\n" +
            "    if (serviceWorkerScopes.length > 0) {\n" +
            "        AndroidAppInterface.onServiceWorkerUnregistered(window.location.href, JSON.stringify(serviceWorkerScopes));\n" +
            "    }\n" +
            "});"
    }
}
