/*
 * Declares how payment meta for a message is requested and how the outcome comes back. Callers use
 * loadPaymentMeta, which by default forwards its arguments unchanged to loadShowPhotosInfo, and
 * they read outcomes from the channel returned by getDataChannel. An outcome is either Success,
 * which carries the request fields, or the single Error object.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel

/**
 * Объект отвечающий за получение мета информации о платежах
 */
interface LoadPaymentMetaInteractor {

    fun getDataChannel(): DataChannel<Result>

    fun loadPaymentMeta(messageId: String, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?) =
        loadShowPhotosInfo(messageId, type, index, photoIndex)

    fun loadShowPhotosInfo(messageId: String, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?)

    sealed class Result {
        class Success(
                val messageId: MailMessage,
                val type: MailPaymentsMeta.Type,
                val index: Int,
                val photoIndex: Int?) : Result() {

            /**
             * Two Success values are equal only when all four fields match, with null photoIndex
             * values counting as equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Success) return false

                if (messageId != other.messageId) return false
                if (type != other.type) return false
                if (index != other.index) return false
                if (photoIndex != other.photoIndex) return false

                return true
            }

            /**
             * Uses the same fields as equals, combined with factor 31; a null photoIndex adds 0 in
             * the last step, so it leaves 31 times the running value.
             */
            override fun hashCode(): Int {
                var result = messageId.hashCode()
                result = 31 * result + type.hashCode()
                result = 31 * result + index.hashCode()
                result = 31 * result + (photoIndex?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Success(messageId=$messageId, type=$type, index=$index, photoIndex=$photoIndex)"
            }
        }

        object Error : Result()
    }
}
