/*
 * Turns a scan request URL from the web page into a receiver callback. It reads the callback
 * target and the result parameter name, and drops the request when either is absent or blank.
 * Otherwise it forwards them with two optional extras, and any exception while parsing is logged,
 * not rethrown.
 */
package ru.pelraro.ui.webview.handler

import android.net.Uri
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "BarcodeScannerUrlHandler", logLevel = Level.D)
class BarcodeScannerUrlHandler(
        receiver: ResultReceiver
) : BaseUrlHandler<BarcodeScannerUrlHandler.ResultReceiver>(receiver) {

    companion object {
        private val log = Log.getLog(BarcodeScannerUrlHandler::class.java)
    }

    override fun getUrlPrefixes(): List<String> =
            listOf("internal-api://qr/scan")

    override fun handle(url: String) {
        log.i("URL has been handled!")
        try {
            val uri = Uri.parse(url)
            // Blank values count as missing, so "x-callback=" stops here just as an absent
            // parameter does.
            val cb = uri.getQueryParameter("x-callback")
                    ?.takeUnless { it.isBlank() }
            if (cb == null) {
                log.w("Callback URL is missing!")
                return
            }
            val target = uri.getQueryParameter("result")
                    ?.takeUnless { it.isBlank() }
            if (target == null) {
                log.w("Target param name is missing!")
                return
            }
            // Both extras are optional and are passed on as found, possibly null or blank.
            val help = uri.getQueryParameter("x-callback-help")
            val refresh = uri.getQueryParameter("x-callback-refresh-postmessage")

            receiver.onCallback(cb, target, help, refresh)
        } catch (e: Exception) {
            log.e("Failed to process URL", e)
        }
    }

    interface ResultReceiver {
        fun onCallback(cb: String, target: String, help: String?, refresh: String?)
    }
}
