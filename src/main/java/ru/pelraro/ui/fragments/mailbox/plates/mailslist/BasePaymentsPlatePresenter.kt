/*
 * Declares the presenter contract that payment plates consult while binding: they read
 * isCloseButtonVisible and transactionInfo, and they report a dismissed plate through
 * onPlateClosed with the mail, thread, skin and merchant identifiers and with the status passed as
 * its JSON string form.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta

interface BasePaymentsPlatePresenter<T> {

    fun buildPlateInfo(meta: MailPaymentsMeta): T

    val transactionInfo: MailItemTransactionCategory.TransactionInfo?

    fun onPlateClosed(
        mailId: String,
        threadId: String?,
        isThreadMail: Boolean,
        skin: String,
        merchantId: String,
        status: String
    )

    val isCloseButtonVisible: Boolean
    fun isPayable(meta: MailPaymentsMeta, skinId: String, merchantId: String?): Boolean
    fun trackPayment(
        mailId: String,
        threadId: String?,
        folderId: Long,
        skinId: String,
        merchantId: String,
        status: String?,
        receiverString: String?,
        payerString: String,
        amount: String,
        type: MailPaymentsMeta.Type,
        provider: String,
        paymentUrl: String
    )
}
