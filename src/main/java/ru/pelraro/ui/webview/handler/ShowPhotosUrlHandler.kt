/*
 * Opens photos attached to payment meta. The message uidl, meta type and meta index are required
 * and are parsed as in the payment status handler, while the photo index is optional. A required
 * parameter that is missing or malformed throws, handle logs it, and the receiver is not called.
 */
package ru.pelraro.ui.webview.handler

import android.net.Uri
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ShowPhotosUrlHandler", logLevel = Level.D)
class ShowPhotosUrlHandler(
        receiver: ResultReceiver
) : BaseUrlHandler<ShowPhotosUrlHandler.ResultReceiver>(receiver) {

    companion object {
        private val log = Log.getLog(ShowPhotosUrlHandler::class.java)
    }

    override fun getUrlPrefixes(): List<String> =
            listOf("internal-api://payment/show/photos")

    override fun handle(url: String) {
        try {
            val uri = Uri.parse(url)
            receiver.onShowPhotos(getUidl(uri), getMetaType(uri), getMetaIndex(uri), getPhotoIndex(uri))
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    private fun getUidl(uri: Uri): String {
        return uri.getQueryParameter("uidl") ?: throw IllegalArgumentException("MSG ID is null!")
    }

    private fun getMetaType(uri: Uri): MailPaymentsMeta.Type {
        return uri.getQueryParameter("meta_type")?.let {
            MailPaymentsMeta.Type.fromJsonValue(it) ?: throw IllegalStateException("Invalid meta type: $it")
        } ?: throw IllegalArgumentException("Meta type is null!")
    }

    /**
     * Unlike photo_index, a meta_index that is not an integer fails the whole call.
     */
    private fun getMetaIndex(uri: Uri): Int {
        return uri.getQueryParameter("meta_index")?.let {
            it.toInt()
        } ?: throw IllegalArgumentException("Meta index is null!")
    }

    /**
     * Never throws: photo_index=3 gives 3 and an absent parameter gives null, while a non-number
     * such as "abc" or "" falls back to 0, so the receiver must tell null from 0.
     */
    private fun getPhotoIndex(uri: Uri): Int? {
        return try {
            uri.getQueryParameter("photo_index")?.let {
                it.toInt()
            }
        } catch (e: NumberFormatException) {
            0
        }
    }

    interface ResultReceiver {
        fun onShowPhotos(uidl: String, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?)
    }
}
