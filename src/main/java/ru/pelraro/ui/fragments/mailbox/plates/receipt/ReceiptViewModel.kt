/*
 * Holds the values one receipt plate displays, including the optional button-text resource,
 * payment status and expand flags.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

data class ReceiptViewModel(
    val amount: String,
    val account: String,
    val period: String?,
    val payer: String?,
    val showReceiptButtonText: Int?,
    val paymentStatus: PlatePaymentStatus,
    val hasPaymentReceipt: Boolean,
    val showExpanded: Boolean
)
