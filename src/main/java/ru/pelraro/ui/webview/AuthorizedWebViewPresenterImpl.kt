/*
 * Runs a web view screen that opens a URL under a mail account's session. loadPage builds the URL
 * handler list: the handlers from createUrlHandlers come first, then the internal-API handler,
 * then the external-domain handler. It installs that list in a client that this presenter observes
 * and applies the web view settings. It then reports analytics for the start URL and opens the
 * page only after the account cookie step. Handlers report back through the ResultReceiver
 * callbacks: close, intent and API call. Subclasses can change the handlers, the scheme filter,
 * the innerDomains key and the web event callbacks.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.my.mail.R
import org.json.JSONObject
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.TrustedUrlHostProvider
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.CookieSanitizeManagerImpl
import ru.pelraro.ui.webview.handler.CloseUrlHandler
import ru.pelraro.ui.webview.handler.CustomizableUrlHandler
import ru.pelraro.ui.webview.handler.ExternalDomainUrlHandler
import ru.pelraro.ui.webview.handler.InternalApiUrlHandler
import ru.pelraro.util.log.Log
import ru.pelraro.utils.UriUtils
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegateImpl
import ru.pelraro.webcomponent.handler.filter.CustomizableUrlHandlerFilter
import ru.pelraro.webcomponent.handler.filter.DefaultCustomizableUrlHandlerFilter

open class AuthorizedWebViewPresenterImpl @JvmOverloads constructor(protected val context: Context,
                                          protected open val interactor: WebViewInteractor,
                                          private val view: AuthorizedWebViewPresenter.View,
                                          protected val login: String?,
										  		url: String,
                                          private val cleanSession: Boolean = false) : AuthorizedWebViewPresenter, ObservableWebViewClient.Observer,
        CloseUrlHandler.ResultReceiver, CustomizableUrlHandler.ResultReceiver, InternalApiUrlHandler.ResultReceiver {

    /**
     * Read each time the page is loaded, so a new value set before reloadUrl changes the page that
     * opens.
     */
    protected var url: String = url
    private val cookieSanitizer: CookieSanitizeManagerImpl = CookieSanitizeManagerImpl(context)
    /**
     * Read once at construction and used by loadPage and onSearch, while createUrlHandlers and
     * onContactsRequested read the repository again on each call.
     */
    private val webViewConfig: Configuration.WebViewConfig

    init {
        webViewConfig = ConfigurationRepository.from(context).configuration.webViewConfig
    }

    override fun loadPage() {
        // The external-domain handler from onSearch is added last, after the subclass handlers and
        // the internal-API handler.
        val urlHandlerList = createUrlHandlers().toMutableList()
        urlHandlerList.add(InternalApiUrlHandler(this))
        urlHandlerList.add(onSearch())
        val client: AuthorizedWebViewClient = createClient(urlHandlerList)
        // The observer is registered before the client is installed, so onPageFinished2 reaches
        // this presenter.
        client.addObserver(this)
        interactor.setWebViewClient(client)
        interactor.reload()
        if (webViewConfig.isClearHistoryEnabled) {
            interactor.clearHistory()
        }
        interactor.setEventsConfig(webViewConfig.eventsConfig)
        observeWebEvents()
        // Progress is hidden again in onPageFinished2, or in withAccountCookie when the profile is
        // invalid.
        view.setProgressVisible(true)
        interactor.setMixedContentMode2(WebViewInteractor.MixedContentMode.NEVER_ALLOW)
        interactor.setJavaScriptEnabled2(onContactsRequested())
        interactor.loadUrl(UserAgentConfigurator.buildUserAgent(interactor.originalUrl, context))
        // Only reports analytics for the start URL; it does not change what is loaded.
        onRedirect(url)
        // Loading comes last, so the client, settings and event callbacks are already in place for
        // the first request.
        loadUrlWithCookie()
    }

    private fun loadUrlWithCookie() {
        // Platform query parameters are merged into url, and the URL is opened only from the block
        // that withAccountCookie runs.
        withAccountCookie { interactor.openUrl(addPlatformParams(Uri.parse(url)).toString()) }
    }

    protected fun reloadUrl() {
        loadUrlWithCookie()
    }

    protected open fun observeWebEvents() {
        // Event data is JSON such as {"value":"Inbox"}, which shows "Inbox" as the title; bad data
        // is logged and the title stays as it was.
        interactor.webEvents.addCallback("SET_TITLE") {
            try {
                val jsonObject = JSONObject(it)
                view.showTitle(jsonObject.getString("value"))
            } catch (e: Exception) {
                Log.getLog(this).e("cant parse event data $it", e)
            }
        }
    }

    protected open fun createUrlHandlers(): List<UrlHandler> {
        val filter: CustomizableUrlHandlerFilter = createUrlFilter()
        // Subclasses can narrow the configured scheme whitelist by overriding createUrlFilter.
        val whiteList = ConfigurationRepository.from(context).configuration.webViewConfig.urlSchemesForWebview
        val urlSchemes: List<String> = filter.filter(whiteList)
        return mutableListOf(CloseUrlHandler(this), CustomizableUrlHandler(urlSchemes, this))
    }

    protected open fun createUrlFilter(): CustomizableUrlHandlerFilter {
        return DefaultCustomizableUrlHandlerFilter()
    }

    private fun createClient(urlHandlerList: MutableList<UrlHandler>): AuthorizedWebViewClient {
        return AuthorizedWebViewClient(urlHandlerList)
    }

    /**
     * If login is null, block runs at once. If the profile is missing or invalid, an error is
     * shown, progress is hidden and block never runs. If the profile is valid, cleanSession first
     * sets it as the current profile. With cookie sanitizing on, block runs inside the applyCookie
     * callback after removeCookie, and setActiveSessionGlobally is skipped; otherwise the session
     * is set globally and block follows.
     */
    private fun withAccountCookie(block: () -> Unit) {
        if (null != login) {
            val commonDataManager = CommonDataManager.from(context)
            val profile = commonDataManager.findProfileByLogin(login)
            if (profile?.isValid(Authenticator.from(context)) == true) {
                if (cleanSession) {
                    commonDataManager.setProfile(profile)
                }
                if (commonDataManager.isFeatureEnabled(MailFeature.sanitizeCookiesFeature, context)) {
                    cookieSanitizer.applyCookie(login, url) {
                        cookieSanitizer.removeCookie(login)
                        block()
                    }
                    return
                }
                profile.setActiveSessionGlobally(context)
            } else {
                view.showError(login)
                view.setProgressVisible(false)
                return
            }
        }
        block()
    }

    protected open fun addPlatformParams(uri: Uri): Uri {
        // An empty URI collects the platform-specific parameters, which are then merged into the
        // query of uri.
        val builder = Uri.Builder()
        TrustedUrlHostProvider(context).getPlatformSpecificParams(builder)
        return UriUtils.mergeQueryParameters(uri, builder.build())
    }

    private fun onContactsRequested(): Boolean {
        val webConfig: Configuration.WebViewConfig = ConfigurationRepository.from(context).configuration.webViewConfig
        return webConfig.isJavaScriptEnabled
    }

    private fun onRedirect(redirectUrl: String) {
        // Both checks can fire for one URL: the first needs the master URL anywhere in it, the
        // second needs the documents URL as a prefix.
        if (TextUtils.isEmpty(redirectUrl)) {
            return
        }
        val masterUrl = ConfigurationRepository.from(context).configuration.cleanMasterUrl
        val isCloudMasterUrl = redirectUrl.contains(masterUrl)
        if (isCloudMasterUrl) {
            MailAppDependencies.analytics(context).onCleanMasterLoading()
        }
        val documentsUrl = context.getString(R.string.add_documents_url)
        val isAddDocumentUrl = redirectUrl.startsWith(documentsUrl)
        if (isAddDocumentUrl) {
            MailAppDependencies.analytics(context).onAddDocumentsLoading()
        }
    }

    override fun onPageFinished2(url: String) {
        val currentUrl = interactor.currentUrl
        // The title comes from interactor.currentUrl, not from the url argument, and falls back to
        // the app label when it is empty.
        view.showTitle(if (TextUtils.isEmpty(currentUrl)) context.getString(R.string.app_label_mail) else currentUrl)
        view.setProgressVisible(false)
    }

    override fun onClose() {
        view.closeScreen()
    }

    override fun stop() {
        // The screen closes only when the web view has no back history.
        if (!interactor.canGoBack()) {
            view.closeScreen()
        }
    }

    override fun start() {}

    override fun onWebFormClosed() {}

    override fun onPageError(url: String?) {}

    override fun onApiCall(url: String) {
        MailAppDependencies.analytics(context).onInternalApiUrlHandled(url)
    }

    override fun onIntent(intent: Intent) {
        view.launchIntent(intent)
    }

    private fun onSearch(): UrlHandler {
        // The key from getConfigKey picks the host list; a missing key falls back to a single ".*"
        // entry.
        val list = webViewConfig.innerDomains[getConfigKey()] ?: allowAllHosts
        return ExternalDomainUrlHandler(list, CustomTabDelegateImpl(context))
    }

    companion object {
        private val allowAllHosts: List<String> = listOf(".*")
    }

    /**
     * Subclasses override this to select a different innerDomains entry.
     */
    open fun getConfigKey(): String{
        return "default"
    }
}
