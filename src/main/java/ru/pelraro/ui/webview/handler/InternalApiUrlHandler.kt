/*
 * Forwards every URL under the generic internal-api scheme to the receiver unparsed, leaving all
 * interpretation to it.
 */
package ru.pelraro.ui.webview.handler

class InternalApiUrlHandler(
        receiver: ResultReceiver
) : BaseUrlHandler<InternalApiUrlHandler.ResultReceiver>(receiver) {
    override fun getUrlPrefixes() = listOf("internal-api://")

    override fun handle(url: String) {
        receiver.onApiCall(url)
    }

    interface ResultReceiver {
        fun onApiCall(url: String)
    }

    companion object
}
