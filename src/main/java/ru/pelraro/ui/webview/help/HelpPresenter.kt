/*
 * Contract that adds to the authorized web view presenter a view callback for the send-me-ads
 * flag.
 */
package ru.pelraro.ui.webview.help

import ru.pelraro.ui.webview.AuthorizedWebViewPresenter

interface HelpPresenter : AuthorizedWebViewPresenter {
    interface View : AuthorizedWebViewPresenter.View {
        fun setSendMeAds(sendMeAds: Boolean)
    }
}
