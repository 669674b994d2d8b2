/*
 * Wraps a URL whose scheme the caller listed into an ACTION_VIEW intent, with that URL as its
 * data, and hands it to the receiver, which decides how to launch it.
 */
package ru.pelraro.ui.webview.handler

import android.content.Intent
import android.net.Uri
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "CustomizableUrlHandler", logLevel = Level.D)
class CustomizableUrlHandler(
        private val urlSchemesForWebview: List<String>,
        receiver: ResultReceiver
) : BaseUrlHandler<CustomizableUrlHandler.ResultReceiver>(receiver) {
    /**
     * The prefixes come unchanged from the constructor, so the caller alone decides which schemes
     * this handler covers.
     */
    override fun getUrlPrefixes(): List<String> =
        urlSchemesForWebview

    companion object {
        private val log = Log.getLog(CustomizableUrlHandler::class.java)
    }

    override fun handle(url: String) {
        try {
            receiver.onIntent(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    interface ResultReceiver {
        fun onIntent(intent: Intent)
    }
}
