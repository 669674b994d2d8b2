/*
 * Contract for asking the data layer about a payment mail and for marking one of its payments as
 * paid. Outcomes come back as Unit signals on two channels.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel

interface PaymentMetaInteractor {
    val channel: DataChannel<Unit>
    val errorChannel: DataChannel<Unit>
    fun requestMessage(messageId: String, folderId: Long, threadId: String?)
    fun setPaymentStatusSuccess(messageId: String, threadId: String?, folderId: Long?, type: MailPaymentsMeta.Type, index: Int)
}
