/*
 * Hosts the calls survey in a WebView that stays invisible from creation until the presenter calls
 * showExitConfirm after a finished page. It builds a plain WebViewInteractorImpl and a
 * CallsSurveyPresenterImpl with app analytics, the login and extraUrl. Pressing back stops the
 * presenter after the base handling.
 */
package ru.pelraro.ui.calls

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewInteractorImpl

class CallsSurveyActivity : CallsBaseWebViewActivity<AuthorizedWebViewPresenter, WebViewInteractor>(), CallsSurveyPresenter.View {
    override fun showExitConfirm() {
        webView.visibility = android.view.View.VISIBLE
    }

    override fun collapseNavbar() {
        // webView.bottom is the view's bottom edge in parent coordinates, not the content height.
        webView.scrollTo(0, webView.bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView.visibility = android.view.View.INVISIBLE
    }

    override fun createInteractor(webView: WebView): WebViewInteractor = WebViewInteractorImpl(webView)

    override fun createPresenter(context: Context, interactor: WebViewInteractor, login: String): AuthorizedWebViewPresenter =
        createSurveyPresenter(context, interactor, login)

    /**
     * createPresenter builds through createSurveyPresenter, so the cast holds; stop also logs the
     * survey as closed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        (presenter as CallsSurveyPresenter).stop()
    }

    protected open fun createSurveyPresenter(context: Context, interactor: WebViewInteractor, login: String): CallsSurveyPresenter =
        CallsSurveyPresenterImpl(context, interactor, this, MailAppDependencies.analytics(context), login, extraUrl)
}
