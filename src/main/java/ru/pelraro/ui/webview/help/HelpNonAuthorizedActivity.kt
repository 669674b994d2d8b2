/*
 * Hosts the help web page in a web view and returns the user's ads choice to the calling activity
 * as a result. The presenter and interactor are built through overridable factory methods, so a
 * subclass can swap them, and this base class passes no title. Back presses go to the presenter's
 * stop rather than to the default handling.
 */
package ru.pelraro.ui.webview.help

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewInteractorImpl

open class HelpNonAuthorizedActivity : AbstractAuthorizedWebViewActivity<AuthorizedWebViewPresenter, WebViewInteractor>(), HelpPresenter.View {
    /**
     * Each toggle replaces the previous result, so only the last value set before finishing
     * reaches the caller, under the send_me_ads extra.
     */
    override fun setSendMeAds(sendMeAds: Boolean) {
        val intent = Intent()
        intent.putExtra("send_me_ads", sendMeAds)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun createPresenter(context: Context, webViewInteractor:WebViewInteractor, title:String?): AuthorizedWebViewPresenter {
        return createHelpPresenter(context, webViewInteractor, title)
    }

    override fun createInteractor(webView: WebView): WebViewInteractor {
        return createWebViewInteractor(webView)
    }

    /**
     * The default handler is not called here, so the screen stays open unless stop or a later
     * performBackPressed call closes it.
     */
    override fun onBackPressed() {
        (presenter as HelpPresenter).stop()
    }

    protected open fun createHelpPresenter(context: Context, webViewInteractor:WebViewInteractor, title:String?) : HelpPresenterImpl {
        return HelpPresenterImpl(context, webViewInteractor, this, extraUrl, null)
    }

    protected open fun createWebViewInteractor(webView: WebView): WebViewInteractorImpl {
        return WebViewInteractorImpl(webView)
    }

    protected fun performBackPressed() {
        super.onBackPressed()
    }
}
