/*
 * Runs the survey page. Each finished load reveals the WebView and hides progress. A URL under the
 * survey embed path also collapses the navbar and logs the survey as opened. A page error logs the
 * URL, sets loadFailed and closes the screen, after which finished-page events are ignored. stop
 * adds a survey-closed analytics event after the base stop.
 */
package ru.pelraro.ui.calls

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.ui.webview.AuthorizedWebViewPresenterImpl
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.webcomponent.handler.filter.CustomizableUrlHandlerFilter

@LogConfig(logTag = "CallsSurveyPresenterImpl", logLevel = Level.D)
class CallsSurveyPresenterImpl(
    context: Context,
    private val webViewInteractor: WebViewInteractor,
    private val view: CallsSurveyPresenter.View,
    private val analytics: MailAppAnalytics,
    login: String,
    url: String
) : AuthorizedWebViewPresenterImpl(context, webViewInteractor, view, login, url), CallsSurveyPresenter {

    /**
     * Never reset, so one error silences onPageFinished2 for this presenter's lifetime.
     */
    private var loadFailed = false

    override val interactor get() = webViewInteractor

    /**
     * Does not call super, so the base finished-page handling is skipped.
     */
    override fun onPageFinished2(url: String) {
        if (loadFailed) {
            return
        }

        view.showExitConfirm()
        view.setProgressVisible(false)
        if (onRedirect(url)) {
            view.collapseNavbar()
            analytics.onVideocallsSurveyOpened()
        }
    }

    override fun onPageError(url: String?) {
        LOG.e("Failed to load URL $url")
        loadFailed = true
        view.closeScreen()
    }

    /**
     * Prefix match, so deeper paths and query strings after the survey embed path also count.
     */
    private fun onRedirect(url: String?) = url != null && url.startsWith("https://calls.example/embed/survey")

    override fun createUrlFilter(): CustomizableUrlHandlerFilter = CallsCustomizableUrlHandlerFilter()

    override fun stop() {
        super.stop()
        analytics.onVideocallsSurveyClosed()
    }

    companion object {
        private val LOG = Log.getLog(CallsSurveyPresenterImpl::class.java)
    }
}
