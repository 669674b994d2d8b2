/*
 * Provides a WebView client and a chrome client that log each platform callback and hand most of
 * them on, together with the small interfaces and holder used to wire them up. The view client
 * passes most navigation callbacks to an inner delegate chosen by API level. It stamps page-load
 * timing into a metrics object when a page starts, commits and finishes, and offers every
 * intercepted request to an HTTP proxy delegate before falling back to the default. The chrome
 * client moves a full-screen custom view into a host container with fade animations and reports
 * this to an optional callback. The container must be set before a show request for anything to
 * appear. All logging goes through one switchable logger that is off by default.
 */
package com.vk.superapp.browser.internal.utils

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.bridges.dto.WebProxyRequest
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.utils.analytics.WebAppMetrics
import com.vk.superapp.browser.internal.utils.proxy.WebAjaxBodyHolder
import com.vk.superapp.browser.internal.utils.proxy.WebHttpProxyDelegate
import com.vk.superapp.browser.internal.utils.proxy.WebProxyDelegate
import com.vk.core.extensions.fadeIn
import com.vk.core.extensions.fadeOut
import com.vk.superapp.core.utils.WebLogger

/**
 * Declares no methods of its own and only groups the nested types.
 */
internal interface WebClients {

    /**
     * Mutable pair of a WebView and the client meant to serve it. attachViewAndClient overwrites
     * the client so that it matches the one actually installed on the view.
     */
    data class Holder(
        var webView: WebView,
        var client: WebViewClient
    )

    /**
     * Compat-style error callback with non-null arguments. The view client implements it and
     * passes the error on only when its delegate is a WebViewClientCompat.
     */
    interface WebViewClientCompatListener {
        fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceErrorCompat
        )
    }

    /**
     * Told once the chrome client has added and started fading in a custom view. It is told of
     * hiding as soon as the hide fade begins, before the view is removed.
     */
    interface FullScreenVideoCallback {

        fun onVideoOpened(view: View?, customViewCallback: WebChromeClient.CustomViewCallback?)

        fun onVideoHidden()
    }

    /**
     * getMetrics defaults to null, so an implementer without timing data need not override it.
     * getDarkMode returns a WebSettings force-dark constant in the implementation below.
     */
    interface SuperappClient {
        fun getMetrics(): WebAppMetrics? = null

        fun getDarkMode(): Int
    }

    /**
     * Compat client used as the inner delegate on API levels other than 22. Its dark mode is 0,
     * the value of WebSettings.FORCE_DARK_OFF.
     */
    class BaseWebViewClient : WebViewClientCompat(), SuperappClient {
        override fun getDarkMode(): Int = 0
    }

    /**
     * Logs every callback and then, in most cases, calls the same method on the delegate.
     * onPageCommitVisible, onRenderProcessGone, the request overload of shouldOverrideUrlLoading
     * and the fallback in shouldInterceptRequest call the superclass instead. The metrics and
     * proxy objects are created per instance and live as long as the client.
     */
    @Suppress("TooManyFunctions", "deprecation")
    open class VKWebViewClient(
    ) : WebViewClient(), SuperappClient, WebViewClientCompatListener {

        // API 22 gets a plain WebViewClient, other versions the compat client
        private val delegate: WebViewClient =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) WebViewClient() else BaseWebViewClient()

        /**
         * One metrics object per client. onPageStarted, onPageCommitVisible and onPageFinished
         * write to it, and getMetrics returns this same instance to readers.
         */
        private val webAppMetrics = WebAppMetrics()
        /**
         * Created with its own fresh body holder. proxyDelegate exposes this same instance, so
         * anything configured through it applies to later calls of shouldInterceptRequest.
         */
        private val httpProxyDelegate = WebHttpProxyDelegate(WebAjaxBodyHolder())

        /**
         * Runs once at construction, so lock is always called before any request can reach
         * shouldInterceptRequest.
         */
        init {
            httpProxyDelegate.lock()
        }

        /**
         * Installs this client and the given chrome client on the held WebView and records this as
         * the holder's client. Callbacks in this class only start arriving after this call.
         */
        fun attachViewAndClient(webView: Holder, chromeClient: WebChromeClient) {
            webView.webView.webViewClient = this
            webView.webView.webChromeClient = chromeClient
            webView.client = this
        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            Logger.d("doUpdateVisitedHistory: url=$url isReload=$isReload")
            delegate.doUpdateVisitedHistory(view, url, isReload)
        }

        /**
         * Reads the theme on every call rather than caching it, so a theme switch shows in the
         * next value returned. Returns FORCE_DARK_ON for a dark theme and FORCE_DARK_OFF
         * otherwise.
         */
        override fun getDarkMode(): Int =
            if (superappUi.isDarkThemeActive()) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF

        override fun getMetrics(): WebAppMetrics = webAppMetrics

        @TargetApi(Build.VERSION_CODES.M)
        override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
            Logger.d("onFormResubmission: dontResend=$dontResend, resend=$resend")
            delegate.onFormResubmission(view, dontResend, resend)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            Logger.d("onLoadResource: url=$url")
            delegate.onLoadResource(view, url)
        }

        /**
         * Commit is the point used for the DNS-lookup stamp. It therefore falls between the
         * begin-loading stamp from onPageStarted and the end stamp from onPageFinished.
         */
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            Logger.i("onPageCommitVisible: url=$url")
            super.onPageCommitVisible(view, url)
            webAppMetrics.onDNSLookupDone()
        }

        /**
         * The end-loading stamp is taken after the delegate returns, so the delegate's own work is
         * counted in the load time.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            Logger.i("onPageFinished: url=$url")
            delegate.onPageFinished(view, url)
            webAppMetrics.onEndLoading()
        }

        /**
         * Recolouring runs first and is skipped for a null view. The begin-loading stamp comes
         * last, so for a load it opens the start, commit, finish sequence of metric calls.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            Logger.i("onPageStarted: url=$url, favicon=$favicon")
            view?.let { superappUi.recolorWebView(it) }
            delegate.onPageStarted(view, url, favicon)
            webAppMetrics.onBeginLoading()
        }

        override fun onReceivedClientCertRequest(
            view: WebView?,
            request: ClientCertRequest?
        ) {
            Logger.d("onReceivedClientCertRequest: request=$request")
            delegate.onReceivedClientCertRequest(view, request)
        }

        /**
         * Legacy error callback with an integer code. The compat overload further down covers the
         * request-based error form.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            Logger.e("onReceivedError: errorCode=$errorCode, description=$description, failingUrl=$failingUrl")
            delegate.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?
        ) {
            Logger.d("onReceivedHttpAuthRequest: handler=$handler, host=$host, realm=$realm")
            delegate.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        /**
         * Only logs, and does not reach the delegate or the superclass.
         */
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            response: WebResourceResponse?
        ) {
            Logger.w("onReceivedHttpError: request=$request, error=$response")
        }

        @Suppress("DEPRECATION")
        override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
            Logger.d("onReceivedLoginRequest: realm=$realm, account=$account, args=$args")
            delegate.onReceivedLoginRequest(view, realm, account, args)
        }

        /**
         * The decision to proceed or cancel is left entirely to the delegate through the handler
         * it receives.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e: SslError?) {
            Logger.d("onReceivedSslError: handler=$handler, error=$e")
            delegate.onReceivedSslError(view, handler, e)
        }

        /**
         * Returns the superclass's answer, not the delegate's. The value reaches the log under the
         * label url.
         */
        @TargetApi(Build.VERSION_CODES.O)
        override fun onRenderProcessGone(
            view: WebView?,
            detail: RenderProcessGoneDetail?
        ): Boolean {
            Logger.i("onRenderProcessGone: url=$detail")
            return super.onRenderProcessGone(view, detail)
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
            Logger.d("onScaleChanged: oldScale=$oldScale, newScale=$newScale")
            delegate.onScaleChanged(view, oldScale, newScale)
        }

        override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
            Logger.d("onTooManyRedirects: cancelMsg=$cancelMsg, continueMsg=$continueMsg")
            delegate.onTooManyRedirects(view, cancelMsg, continueMsg)
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            Logger.d("onUnhandledKeyEvent: event=$event")
            delegate.onUnhandledKeyEvent(view, event)
        }

        /**
         * Returns the very object used by shouldInterceptRequest, not a copy.
         */
        fun proxyDelegate(): WebProxyDelegate = httpProxyDelegate

        /**
         * A null view or request bypasses the proxy completely. Otherwise the request's URL,
         * method and headers are combined with the proxy info looked up for it. A null answer from
         * interceptRequest falls through to the superclass, which lets WebView load the resource
         * itself.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            if (view == null || request == null) return super.shouldInterceptRequest(view, request)

            val proxyInfo = httpProxyDelegate.checkProxyInfo(request)
            val proxyRequest = WebProxyRequest(
                url = request.url,
                method = request.method,
                headers = request.requestHeaders,
                proxyInfo = proxyInfo
            )
            return httpProxyDelegate.interceptRequest(proxyRequest) ?: super.shouldInterceptRequest(view, request)
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
            Logger.d("shouldOverrideKeyEvent: event=$event")
            return delegate.shouldOverrideKeyEvent(view, event)
        }

        /**
         * The string overload goes to the delegate, while the request overload below goes to the
         * superclass, so the two paths can decide differently.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Logger.d("shouldOverrideUrlLoading: url=$url")
            return delegate.shouldOverrideUrlLoading(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
            super.shouldOverrideUrlLoading(view, request)

        /**
         * The delegate is a val, which lets the type check smart-cast it. On API 22 the delegate
         * is a plain WebViewClient, so there this callback only logs.
         */
        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceErrorCompat
        ) {
            Logger.w("onReceivedError: request=$request, error=$error")
            if (delegate is WebViewClientCompat) {
                delegate.onReceivedError(view, request, error)
            }
        }
    }

    /**
     * Owns the state for one full-screen custom view at a time: the host container, the view and
     * WebView's callback for it. The view is added by onShowCustomView, removed after the fade in
     * onHideCustomView, and release drops all references.
     */
    @Suppress("TooManyFunctions", "deprecation")
    open class VKWebChromeClient(
    ) : WebChromeClient() {

        /**
         * Host for the full-screen view. While it is null, onShowCustomView only calls the
         * superclass and never answers WebView's callback.
         */
        internal var container: FrameLayout? = null
        internal var videoFullScreenCallback: FullScreenVideoCallback? = null
        /**
         * Non-null while a custom view is shown. A second show request is refused until the hide
         * fade has cleared it.
         */
        internal var customView: View? = null
        internal var customViewCallback: CustomViewCallback? = null

        fun getContainer(): FrameLayout? = container

        fun getVideoFullScreenCallback(): FullScreenVideoCallback? = videoFullScreenCallback

        /**
         * Prefers the platform poster. If that is null it decodes the bundled placeholder, and any
         * Throwable during decoding yields null, meaning no poster.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return super.getDefaultVideoPoster() ?: try {
                BitmapFactory.decodeResource(
                    SuperappBrowserCore.applicationContext.resources,
                    R.drawable.ic_profile_videos_placeholder
                )
            } catch (ignored: Throwable) {
                null
            }
        }

        @TargetApi(Build.VERSION_CODES.N_MR1)
        override fun onCloseWindow(window: WebView?) {
            Logger.i("onCloseWindow")
            super.onCloseWindow(window)
        }

        /**
         * Maps each JavaScript console level onto the matching logger level, with LOG going to
         * debug. Any other level is dropped. The return value is always the superclass's.
         */
        override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
            message?.let {
                when (it.messageLevel()) {
                    ConsoleMessage.MessageLevel.DEBUG -> Logger.d("js console: ${it.message()}: ${it.lineNumber()}")
                    ConsoleMessage.MessageLevel.ERROR -> Logger.e("js console: ${it.message()}: ${it.lineNumber()}")
                    ConsoleMessage.MessageLevel.LOG -> Logger.d("js console: ${it.message()}: ${it.lineNumber()}")
                    ConsoleMessage.MessageLevel.TIP -> Logger.i("js console: ${it.message()}: ${it.lineNumber()}")
                    ConsoleMessage.MessageLevel.WARNING -> Logger.w("js console: ${it.message()}: ${it.lineNumber()}")
                    else -> {
                    }
                }
            }
            return super.onConsoleMessage(message)
        }

        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message
        ): Boolean {
            Logger.i("onCreateWindow isDialog=$isDialog, isUserGesture=$isUserGesture, resultMsg=$resultMsg")
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        }

        override fun onExceededDatabaseQuota(
            url: String?,
            databaseIdentifier: String?,
            quota: Long,
            estimatedDatabaseSize: Long,
            totalQuota: Long,
            quotaUpdater: WebStorage.QuotaUpdater?
        ) {
            Logger.d("onExceededDatabaseQuota url=$url")
            super.onExceededDatabaseQuota(
                url,
                databaseIdentifier,
                quota,
                estimatedDatabaseSize,
                totalQuota,
                quotaUpdater
            )
        }

        override fun onGeolocationPermissionsHidePrompt() {
            Logger.d("onGeolocationPermissionsHidePrompt")
            super.onGeolocationPermissionsHidePrompt()
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            Logger.d("onGeolocationPermissionsShowPrompt origin=$origin")
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        /**
         * The fields are copied into locals, and the hide is ignored unless container, callback
         * and view are all present. The fade's end action reads the fields again when it runs,
         * clears them, and only then tells WebView the view is hidden. The full-screen callback is
         * told at once, before the fade ends.
         */
        override fun onHideCustomView() {
            Logger.d("onHideCustomView")
            super.onHideCustomView()
            val container = this.container
            val callback = this.customViewCallback
            val view = this.customView
            if (container != null && callback != null && view != null) {
                val interpolator = FastOutLinearInInterpolator()
                container.fadeOut(endAction = Runnable {
                    // Taken before the field is cleared so the callback can still be invoked after
                    // the state is reset.
                    val hiddenCallback = customViewCallback
                    container.removeView(customView)
                    // INVISIBLE hides the container while it keeps its place in the layout.
                    container.setVisibility(View.INVISIBLE)
                    customView = null
                    customViewCallback = null
                    hiddenCallback?.onCustomViewHidden()
                }, interpolator = interpolator)
                val fullScreen = videoFullScreenCallback
                if (fullScreen != null) {
                    fullScreen.onVideoHidden()
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            Logger.d("onRequestFocus url=$url, message=$message, result=$result")
            return super.onJsAlert(view, url, message, result)
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            Logger.d("onJsBeforeUnload url=$url, message=$message, result=$result")
            return super.onJsBeforeUnload(view, url, message, result)
        }

        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            Logger.d("onJsConfirm url=$url, messgae=$message, result=$result")
            return super.onJsConfirm(view, url, message, result)
        }

        override fun onJsPrompt(
            view: WebView?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?
        ): Boolean {
            Logger.d("onJsPrompt url=$url, message=$message, result=$result, defaultValue=$defaultValue")
            return super.onJsPrompt(view, url, message, defaultValue, result)
        }

        override fun onJsTimeout(): Boolean {
            Logger.e("onJsTimeout")
            return super.onJsTimeout()
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onPermissionRequest(request: PermissionRequest?) {
            Logger.d("onPermissionRequest")
            super.onPermissionRequest(request)
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onPermissionRequestCanceled(request: PermissionRequest?) {
            Logger.d("onPermissionRequestCanceled")
            super.onPermissionRequestCanceled(request)
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            Logger.d("onProgressChanged newProgress=$newProgress")
            super.onProgressChanged(view, newProgress)
        }

        override fun onReachedMaxAppCacheSize(
            requiredStorage: Long,
            quota: Long,
            quotaUpdater: WebStorage.QuotaUpdater?
        ) {
            Logger.d("onReachedMaxAppCacheSize requiredStorage=$requiredStorage, quota=$quota")
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
        }

        override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
            Logger.d("onReceivedIcon icon=$icon")
            super.onReceivedIcon(view, icon)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            Logger.d("onReceivedTitle title=$title")
            super.onReceivedTitle(view, title)
        }

        override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
            Logger.d("onReceivedTouchIconUrl url=$url, precomposed=$precomposed")
            super.onReceivedTouchIconUrl(view, url, precomposed)
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        override fun onRequestFocus(view: WebView?) {
            Logger.d("onRequestFocus")
            super.onRequestFocus(view)
        }

        /**
         * The view is taken only when a container is set, no custom view is already shown and the
         * new view is non-null. It is detached from any current parent, because a view cannot be
         * added while it has one. When the container is set but the request is refused, a non-null
         * callback is told at once that the view is hidden. This means WebView does not treat it
         * as shown.
         */
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            Logger.d("onShowCustomView")
            super.onShowCustomView(view, callback)
            val container = this.container
            if (container != null) {
                if (customView == null && view != null) {
                    customView = view
                    customViewCallback = callback
                    container.setVisibility(View.VISIBLE)
                    // Detach the view from its current parent before moving it into the container
                    if (view.parent != null) {
                        (view.parent as? ViewGroup)?.removeView(view)
                    }
                    // The view fills the container, centered.
                    container.addView(customView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
                    // Starts at full transparency so the fade-in begins from nothing rather than
                    // jumping from a visible state.
                    view.setAlpha(0f)
                    view.fadeIn(interpolator = LinearOutSlowInInterpolator())
                    val fullScreen = videoFullScreenCallback
                    if (fullScreen != null) {
                        fullScreen.onVideoOpened(view, callback)
                    }
                } else if (callback != null) {
                    callback.onCustomViewHidden()
                }
            }
        }

        /**
         * This orientation-aware overload only logs and calls the superclass. Container handling
         * happens only in the two-argument overload.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
            Logger.d("onShowCustomView requestedOrientation=$requestedOrientation")
            super.onShowCustomView(view, requestedOrientation, callback)
        }

        override fun onShowFileChooser(
            view: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            Logger.d("onShowFileChooser")
            return super.onShowFileChooser(view, filePathCallback, fileChooserParams)
        }

        /**
         * Drops the container and the custom view state without calling onCustomViewHidden and
         * without removing the view. The full-screen callback stays set.
         */
        fun release() {
            container = null
            customView = null
            customViewCallback = null
        }

        fun setContainer(container: FrameLayout?) {
            this.container = container
        }

        fun setVideoFullScreenCallback(callback: FullScreenVideoCallback?) {
            videoFullScreenCallback = callback
        }
    }

    /**
     * The flag is process-wide and checked on every call, so switching it takes effect at once.
     * Callers still build their message strings while logging is off, because the templates are
     * evaluated before the call.
     */
    object Logger {
        var enable = false

        fun d(message: String) {
            if (enable) WebLogger.d(message)
        }

        fun e(message: String) {
            if (enable) WebLogger.e(message)
        }

        fun i(message: String) {
            if (enable) WebLogger.i(message)
        }

        fun w(message: String) {
            if (enable) WebLogger.w(message)
        }
    }
}
