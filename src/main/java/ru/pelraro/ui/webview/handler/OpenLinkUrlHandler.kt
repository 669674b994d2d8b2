/*
 * Extracts the target of an open-link request from its url query parameter, runs it through
 * URLDecoder as UTF-8 and passes the result to the receiver. A missing parameter or a decode
 * failure is logged, and nothing is forwarded.
 */
package ru.pelraro.ui.webview.handler

import android.net.Uri
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.net.URLDecoder

@LogConfig(logTag = "OpenLinkUrlHandler", logLevel = Level.D)
class OpenLinkUrlHandler(
        receiver: ResultReceiver
) : BaseUrlHandler<OpenLinkUrlHandler.ResultReceiver>(receiver) {

    companion object {
        private val log = Log.getLog(OpenLinkUrlHandler::class.java)
    }

    override fun getUrlPrefixes(): List<String> =
            listOf("internal-api://open/link")

    override fun handle(url: String) {
        try {
            val uri = Uri.parse(url)
            val redirectUrl = uri.getQueryParameter("url")
                    ?: throw IllegalStateException("Parameter url is missing!")
            // URLDecoder throws IllegalArgumentException on a malformed escape such as "%zz",
            // which the catch below absorbs.
            val decodedRedirectUrl = URLDecoder.decode(redirectUrl, "UTF-8")
            receiver.onLinkOpen(decodedRedirectUrl)
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    interface ResultReceiver {
        fun onLinkOpen(url: String)
    }
}
