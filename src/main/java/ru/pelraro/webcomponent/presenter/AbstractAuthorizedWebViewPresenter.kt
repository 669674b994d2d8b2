/*
 * Drives an authorized WebView page. load() prepares URL handlers, builds the client and registers
 * itself as its observer. It then configures the wrapper and loads the URL only after the session
 * cookie provider reports success. Subclasses customize the flow through open hooks and supply the
 * default title and cookie flag. As observer, it sets the view's title once a page loads.
 */
package ru.pelraro.webcomponent.presenter

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import ru.pelraro.webcomponent.client.AuthorizedWebViewClient
import ru.pelraro.webcomponent.client.ObservableWebViewClient
import ru.pelraro.webcomponent.handler.UrlHandler
import ru.pelraro.webcomponent.handler.filter.CustomizableUrlHandlerFilter
import ru.pelraro.webcomponent.handler.filter.DefaultCustomizableUrlHandlerFilter
import ru.pelraro.webcomponent.params.PlatformParamsProvider
import ru.pelraro.webcomponent.session.provider.SessionCookieProvider
import ru.pelraro.webcomponent.utils.UriUtils
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

abstract class AbstractAuthorizedWebViewPresenter(
    open val view: AuthorizedWebViewPresenter.View,
    open val webViewWrapper: WebViewWrapper,
    open val sessionCookieProvider: SessionCookieProvider,
    open val paramsProvider: PlatformParamsProvider,
    private val reloadOnLoad: Boolean,
    var url: String?
) : ObservableWebViewClient.Observer, AuthorizedWebViewPresenter {

    open val urlHandlers: List<UrlHandler>
        get() = ArrayList()

    open val urlFilter: CustomizableUrlHandlerFilter
        get() = DefaultCustomizableUrlHandlerFilter()

    override fun onCreate(bundle: Bundle) {

    }

    override fun onStart() {

    }

    override fun onSaveState(outState: Bundle?) {

    }

    override fun onResume() {

    }

    override fun load() {
        // urlHandlers is copied into a mutable list so onHandlersPrepared can add or remove
        // handlers before the client receives them.
        val handlers = urlHandlers.toMutableList()
        onHandlersPrepared(handlers)
        val webViewClient = createClient(handlers)
        webViewClient.addObserver(this)
        webViewWrapper.setWebViewClient(webViewClient)
        webViewWrapper.enableJavaScript()
        if (reloadOnLoad) {
            webViewWrapper.enableDomStorage()
        }
        webViewWrapper.setAcceptThirdPartyCookies(isCookieEnabled)
        // The wrapper's current user agent passes through adjustUserAgent, which returns it
        // unchanged unless overridden.
        webViewWrapper.setUserAgent(adjustUserAgent(webViewWrapper.getUserAgent()))

        // On failure no URL is loaded and only the progress is hidden; on success the URL gets
        // provider params appended first.
        sessionCookieProvider.obtainSessionCookie(
            onSuccess = { webViewWrapper.loadUrl(appendExtraParams(Uri.parse(url)).toString()) },
            onFail = { view.hideProgress() }
        )
    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onBackPressed() {
        // The view closes only when goBack returns false.
        if (!webViewWrapper.goBack()) {
            view.close()
        }
    }

    override fun onLoadFailed(url: String, errorCode: Int, errorDescription: String) {

    }

    open fun onHandlersPrepared(currentHandlers: MutableList<UrlHandler>) {
    }

    open fun appendExtraParams(uri: Uri): Uri {
        // Params are built on an empty builder, so the resulting Uri holds only what the provider
        // appended; with EmptyPlatformParamsProvider it holds none.
        val params = Uri.Builder().let {
            paramsProvider.appendParams(it)
            it.build()
        }
        return UriUtils.mergeQueryParameters(uri, params)
    }

    override fun onPageLoaded(url: String) {
        val title = webViewWrapper.getTitle()
        // A null or empty page title falls back to getDefaultTitle.
        view.setTitle(if (TextUtils.isEmpty(title)) getDefaultTitle() else title)
    }

    open fun createClient(urlHandlers: MutableList<UrlHandler>): AuthorizedWebViewClient {
        return AuthorizedWebViewClient(urlHandlers)
    }

    abstract fun getDefaultTitle(): String

    abstract val isCookieEnabled: Boolean

    open fun adjustUserAgent(systemUA: String): String {
        return systemUA
    }

}
