/*
 * Immutable data that the abandoned-cart plate view renders: amount, optional description, payment
 * status, receipt flag and expanded state.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

data class AbandonedCartViewModel(
    val amount: String,
    val description: String?,
    val paymentStatus: PlatePaymentStatus,
    val hasPaymentReceipt: Boolean,
    val showExpanded: Boolean
)
