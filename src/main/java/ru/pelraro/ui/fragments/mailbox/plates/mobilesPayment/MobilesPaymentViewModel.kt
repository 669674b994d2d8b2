/*
 * Immutable data that a presenter hands the view to fill one mobile top-up plate.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

data class MobilesPaymentViewModel(
    val rechargeThreshold: String,
    val phoneNumber: String,
    val providerLogoUrl: String?,
    val showExpanded: Boolean
)
