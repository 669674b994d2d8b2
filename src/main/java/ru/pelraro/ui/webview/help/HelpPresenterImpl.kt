/*
 * Presenter for the help page that adds a handler for the SEND_ME_ADS_TOGGLED web event and
 * forwards its boolean to the view.
 */
package ru.pelraro.ui.webview.help

import android.content.Context
import org.json.JSONObject
import ru.pelraro.ui.webview.AuthorizedWebViewPresenterImpl
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.util.log.Log

class HelpPresenterImpl(context: Context, webViewInteractor: WebViewInteractor, private val view: HelpPresenter.View, url: String, title: String?) :
        AuthorizedWebViewPresenterImpl(context, webViewInteractor, view, title, url, false), HelpPresenter {

    override fun observeWebEvents() {
        // The super call keeps the parent's event handlers, and this method only adds one more.
        super.observeWebEvents()
        interactor.webEvents.addCallback("SEND_ME_ADS_TOGGLED") { event ->
            try {
                // The payload is expected as JSON such as {"value": true}. Malformed JSON or a
                // missing or non-boolean value is logged, and the view is left unchanged.
                val json = JSONObject(event)
                view.setSendMeAds(json.getBoolean("value"))
            } catch (e: Exception) {
                Log.getLog(this).e("cant parse event data $event", e)
            }
        }
    }

}
