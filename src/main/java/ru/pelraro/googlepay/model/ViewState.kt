/*
 * Closed set of screen states, so a when over ViewState can cover every case without an else
 * branch.
 */
package ru.pelraro.googlepay.model

import android.os.Bundle

sealed class ViewState {
    object Idle : ViewState()

    object PreparingAmountProgress : ViewState()
    object PreparingAmountFailed : ViewState()

    data class ShowAmount(
            val amountWithoutFee: String,
            val feeAmount: String,
            val totalPrice: String,
            val showFallbackOnCreditCard: Boolean,
            val externalExtras: Bundle?
    ) : ViewState()

    data class GooglePayScreen(val request: OpenGooglePayRequest) : ViewState()

    object Loading : ViewState()

    /**
     * ShowAmount and PaymentSuccessful are the only states that carry externalExtras, handing the
     * caller's Bundle on to whoever renders them.
     */
    data class PaymentSuccessful(val externalExtras: Bundle?) : ViewState()
    object PaymentFailed : ViewState()
}
