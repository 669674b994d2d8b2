/*
 * Forwards the file address carried in the url parameter of an open-file request. The value is
 * read, run through URLDecoder as UTF-8 and passed to the receiver's onRedirect. A missing
 * parameter or a malformed escape is logged, and the receiver is not called.
 */
package ru.pelraro.ui.webview.handler

import android.net.Uri
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.net.URLDecoder

@LogConfig(logTag = "SaveFileUrlHandler", logLevel = Level.D)
class SaveFileUrlHandler(
        receiver: ResultReceiver
) : BaseUrlHandler<SaveFileUrlHandler.ResultReceiver>(receiver) {

    companion object {
        private val log = Log.getLog(SaveFileUrlHandler::class.java)
    }

    override fun getUrlPrefixes(): List<String> =
            listOf("internal-api://open/file")

    override fun handle(url: String) {
        try {
            val uri = Uri.parse(url)
            // Only absence is rejected; "url=" passes an empty string on.
            val redirectUrl = uri.getQueryParameter("url")
                    ?: throw IllegalStateException("Parameter url is missing!")
            val decodedRedirectUrl = URLDecoder.decode(redirectUrl, "UTF-8")
            receiver.onRedirect(decodedRedirectUrl)
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    interface ResultReceiver {
        fun onRedirect(url: String)
    }
}
