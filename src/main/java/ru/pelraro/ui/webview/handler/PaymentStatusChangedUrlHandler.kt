/*
 * Reports a payment status change from the web page. It reads the message uidl, a meta type, a
 * meta index and a status from the URL and passes all four to the receiver. Each helper throws on
 * missing or bad input, so one faulty parameter drops the whole call, and handle logs it.
 */
package ru.pelraro.ui.webview.handler

import android.net.Uri
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PaymentStatusChangedUrlHandler", logLevel = Level.D)
class PaymentStatusChangedUrlHandler (
        receiver: ResultReceiver
) : BaseUrlHandler<PaymentStatusChangedUrlHandler.ResultReceiver>(receiver) {

    companion object {
        private val log = Log.getLog(PaymentStatusChangedUrlHandler::class.java)
    }

    override fun getUrlPrefixes(): List<String> =
            listOf("internal-api://payment/update")

    override fun handle(url: String) {
        try {
            val uri = Uri.parse(url)
            receiver.onPaymentStatusChanged(getUidl(uri), getMetaType(uri), getMetaIndex(uri), getStatus(uri))
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    private fun getUidl(uri: Uri): String {
        return uri.getQueryParameter("uidl") ?: throw IllegalArgumentException("MSG ID is null!")
    }

    /**
     * Two failures are told apart: an absent meta_type gives IllegalArgumentException, and an
     * unknown value gives IllegalStateException; handle treats both the same.
     */
    private fun getMetaType(uri: Uri): MailPaymentsMeta.Type {
        return uri.getQueryParameter("meta_type")?.let {
            MailPaymentsMeta.Type.fromJsonValue(it) ?: throw IllegalStateException("Invalid meta type: $it")
        } ?: throw IllegalArgumentException("Meta type is null!")
    }

    private fun getMetaIndex(uri: Uri): Int {
        // toInt accepts signed decimals only: "2" gives 2, while "2.0" or "" throws
        // NumberFormatException.
        return uri.getQueryParameter("meta_index")?.let {
            it.toInt()
        } ?: throw IllegalArgumentException("Meta index is null!")
    }

    private fun getStatus(uri: Uri): MailPaymentsMeta.Status {
        return uri.getQueryParameter("status")?.let {
            MailPaymentsMeta.Status.fromJsonValue(it)
        } ?: throw IllegalArgumentException("Status is null!")
    }

    interface ResultReceiver {
        fun onPaymentStatusChanged(uidl: String, type: MailPaymentsMeta.Type, index: Int, status: MailPaymentsMeta.Status)
    }
}
