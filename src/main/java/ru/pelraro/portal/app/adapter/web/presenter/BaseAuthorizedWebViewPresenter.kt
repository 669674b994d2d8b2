/*
 * Drives an authorized web view screen on top of AbstractAuthorizedWebViewPresenter. It keeps the
 * active account's login and the current URL across state saves. When a different account becomes
 * active, it sets that account's cookie and reloads the page. It also adds close, custom-scheme,
 * internal-API and external-domain handlers to URL handling. load() attaches the JavaScript events
 * interface, subscribes to page events and then calls the base load. The auth-manager listener is
 * added in onStart and removed in onResume.
 */
package ru.pelraro.portal.app.adapter.web.presenter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import org.json.JSONObject
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.portal.app.adapter.web.handler.CloseUrlHandler
import ru.pelraro.portal.app.adapter.web.handler.CustomizableUrlHandler
import ru.pelraro.portal.app.adapter.web.handler.InternalApiUrlHandler
import ru.pelraro.portal.app.adapter.web.wrapper.BaseWebViewWrapper
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate
import ru.pelraro.webcomponent.client.AuthorizedWebViewClient
import ru.pelraro.webcomponent.handler.ExternalDomainUrlHandler
import ru.pelraro.webcomponent.handler.UrlHandler
import ru.pelraro.webcomponent.params.PlatformParamsProvider
import ru.pelraro.webcomponent.presenter.AbstractAuthorizedWebViewPresenter
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter
import ru.pelraro.webcomponent.utils.UriUtils

open class BaseAuthorizedWebViewPresenter(
        view: AuthorizedWebViewPresenter.View,
        override val webViewWrapper: BaseWebViewWrapper,
        open val authManager: AuthManager,
        private val customTabDelegate: CustomTabDelegate,
        open val webConfig: WebConfig,
        private val logger: Logger,
        open val analytics: Analytics,
        override val paramsProvider: PlatformParamsProvider,
        override val sessionCookieProvider: WebSessionCookieProvider,
        configKey: String
) : AbstractAuthorizedWebViewPresenter(view, webViewWrapper,
        sessionCookieProvider, paramsProvider,
        webConfig.isJavaScriptEnabled, configKey),
        CloseUrlHandler.ResultReceiver, CustomizableUrlHandler.ResultReceiver, InternalApiUrlHandler.ResultReceiver {

    companion object {

        /**
         * Matches any URL; used when webConfig.headers has no entry for the key returned by
         * getConfigKey().
         */
        private val defaultUrlPatterns = listOf(".*")
    }

    private val presenterLogger = logger.withTag("BaseAuthorizedWebViewPresenter")
    /**
     * Used by the custom-scheme handler and for JavaScript event parse errors, under a tag
     * separate from lifecycle messages.
     */
    private val webEventsLogger = logger.withTag("WebEvents")

    /**
     * Login of the account the page was loaded for; null until restored in onCreate or taken from
     * authManager. Incoming accounts are compared against it to decide whether to reload.
     */
    private var accountLogin: String? = null

    override val isCookieEnabled get() = true

    private val accountsListener: AuthManager.AccountsStateListener = object : AuthManager.AccountsStateListener {

        override fun onAccountChanged(removedAccount: HostAccountInfo) {
            presenterLogger.debug("On account removed with account : $removedAccount")
        }

        override fun onAccountSwitched(account: HostAccountInfo) {
            presenterLogger.debug("On account switched with account : $account")
        }

        override fun onAccountRemoved(addedAccount: HostAccountInfo) {
            presenterLogger.debug("On account added with account : $addedAccount")
        }

        override fun onAccountAdded(newActiveAccount: HostAccountInfo) {
            presenterLogger.debug("On active account changed with new account : $newActiveAccount")
            // Only a different login triggers applyAccount, so re-announcing the current account
            // does not reload the page.
            if (newActiveAccount.login != accountLogin) {
                applyAccount(newActiveAccount)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        authManager.addAccountsStateListener(accountsListener)
    }

    override fun onResume() {
        // Removing here while adding in onStart means the listener only receives account events
        // between those two calls.
        authManager.removeAccountsStateListener(accountsListener)
        super.onResume()
    }

    override fun onCreate(bundle: Bundle) {
        super.onCreate(bundle)
        // Keys match those written in onSaveState; a missing key keeps the current value.
        url = bundle.getString("extra_url", url)
        accountLogin = bundle.getString("extra_login", accountLogin)
    }

    override fun onSaveState(bundle: Bundle?) {
        super.onSaveState(bundle)
        if (bundle != null) {
            bundle.putString("extra_url", url)
            bundle.putString("extra_login", accountLogin)
        }
        val info = authManager.accountInfo
        if (info != null) {
            // A restored, non-empty login that differs from the current account switches the page
            // to it. For example, saved login a with current account b calls applyAccount(b),
            // which reloads. With no bundle and no such mismatch, the current account is adopted
            // and its cookie set without reloading.
            if (!TextUtils.isEmpty(accountLogin) && info.login != accountLogin) {
                applyAccount(info)
            } else if (bundle == null) {
                accountLogin = info.login
                sessionCookieProvider.setAccountCookie(info, url)
            }
        }
    }

    override fun getDefaultTitle() = webConfig.appName

    override fun load() {
        presenterLogger.debug("On url opening requested")
        // observeWebEvents only subscribes when eventsInterface is non-null, so the interface is
        // attached before it runs.
        webViewWrapper.attachEventsInterface(webConfig.webViewEventsConfig)
        observeWebEvents()

        super.load()
    }

    override fun adjustUserAgent(systemUA: String): String {
        // The configured start URL is appended straight onto the system user agent, with no
        // separator.
        return systemUA + webConfig.startUrl
    }

    override fun onPageLoaded(url: String) {
        presenterLogger.debug("On page loaded for url = $url")
        super.onPageLoaded(url)
    }

    override fun onLoadFailed(url: String, errorCode: Int, errorDescription: String) {
        presenterLogger.debug("On load failed for url = $url , errorCode = $errorCode , errorDescription = $errorDescription")
        super.onLoadFailed(url, errorCode, errorDescription)
    }

    override fun appendExtraParams(uri: Uri): Uri {
        // Builds a query-only Uri holding email=<login> when an account exists. That Uri is merged
        // into the given uri before the base class adds its own parameters.
        val builder = Uri.Builder()
        val info = authManager.accountInfo
        if (info != null) {
            builder.appendQueryParameter("email", info.login)
        }
        val extraParams = builder.build()
        return super.appendExtraParams(UriUtils.mergeQueryParameters(uri, extraParams))
    }

    override val urlHandlers: List<UrlHandler> get() {
        // Rebuilt on every read: base handlers, then the close handler, then a handler for
        // webConfig.schemes narrowed by urlFilter.
        val filter = urlFilter
        return super.urlHandlers +
                CloseUrlHandler(this) +
                CustomizableUrlHandler(webEventsLogger,
                        filter.filter(webConfig.schemes),
                        this)
    }

    override fun onHandlersPrepared(currentHandlers: MutableList<UrlHandler>) {
        // Both handlers are appended after the prepared list, so they are consulted last.
        currentHandlers.add(InternalApiUrlHandler(this))
        currentHandlers.add(externalDomainHandler)
    }

    override fun createClient(urlHandlers: MutableList<UrlHandler>) =
            AuthorizedWebViewClient(urlHandlers, webConfig.isCacheEnabled)

    override fun onClose() {
        view.close()
    }

    override fun onInternalApiUrl(url: String) {
        // Internal API URLs are not opened; they are only reported to analytics.
        analytics.send("InternalApiSkipped", hashMapOf("url" to url))
    }

    override fun onIntentReady(intent: Intent) {
        view.startActivity(intent)
    }

    protected open fun observeWebEvents() {
        val wei = webViewWrapper.eventsInterface
        // The payload must be JSON with a string "value". A parse failure or a missing key is
        // logged, and the title is left unchanged.
        wei?.subscribe("SET_TITLE") { value ->
            try {
                val jsonObject = JSONObject(value)
                view.setTitle(jsonObject.getString("value"))
            } catch (e: Exception) {
                webEventsLogger.error("Can't parse event data $value", e)
            }
        }
    }

    private fun applyAccount(info: HostAccountInfo) {
        // The login is recorded first, so later account events carrying the same login are ignored
        // by the listener check.
        accountLogin = info.login
        sessionCookieProvider.setAccountCookie(info, url)
        load()
    }

    // Without configured patterns for this key every URL is treated as external.
    private val externalDomainHandler: UrlHandler
        get() {
            // Lookup uses getConfigKey(), not the configKey passed to the constructor.
            var patterns = webConfig.headers[getConfigKey()]
            if (patterns == null) {
                patterns = defaultUrlPatterns
            }
            return ExternalDomainUrlHandler(patterns, customTabDelegate)
        }

    /**
     * Returns "default" unless a subclass overrides it.
     */
    protected open fun getConfigKey() = "default"
}
