/*
 * Help screen variant that hands the supplied title to the presenter, whereas the parent activity
 * always passes null.
 */
package ru.pelraro.ui.webview.help

import android.content.Context
import ru.pelraro.ui.webview.WebViewInteractor

class HelpAuthorizedActivity : HelpNonAuthorizedActivity() {

    override fun createHelpPresenter(context: Context, webViewInteractor: WebViewInteractor, title: String?) : HelpPresenterImpl {
        return HelpPresenterImpl(context, webViewInteractor, this, extraUrl, title)
    }
}
