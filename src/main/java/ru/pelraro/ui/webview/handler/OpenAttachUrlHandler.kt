/*
 * Reads a message uidl and an attach_id from an attachment-open URL and passes both to the
 * receiver. Both are required: a missing one throws inside a helper, handle catches and logs it,
 * and the receiver is not called.
 */
package ru.pelraro.ui.webview.handler

import android.net.Uri
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "OpenAttachHandler", logLevel = Level.D)
class OpenAttachUrlHandler(
        receiver: ResultReceiver
) : BaseUrlHandler<OpenAttachUrlHandler.ResultReceiver>(receiver) {

    companion object {
        private val log = Log.getLog(OpenAttachUrlHandler::class.java)
    }

    override fun getUrlPrefixes(): List<String> =
            listOf("internal-api://attaches/open")

    override fun handle(url: String) {
        try {
            val uri = Uri.parse(url)
            receiver.onOpenAttach(getUidl(uri), getAttachId(uri))
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    /**
     * Returns the first value of the parameter; an empty value such as "uidl=" yields "" and is
     * passed on, not rejected.
     */
    private fun getUidl(uri: Uri): String {
        return uri.getQueryParameter("uidl") ?: throw IllegalArgumentException("MSG ID is null!")
    }

    private fun getAttachId(uri: Uri): String {
        return uri.getQueryParameter("attach_id") ?: throw IllegalArgumentException("MSG ID is null!")
    }

    interface ResultReceiver {
        fun onOpenAttach(uidl: String, attachId: String)
    }
}
