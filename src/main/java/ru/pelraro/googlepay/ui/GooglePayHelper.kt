/*
 * Declares the UI-side entry point for the payment flow: initialising the payment client, showing
 * the payment method chooser, total price and error dialogs, relaying activity results and saving
 * or restoring state across recreation.
 */
package ru.pelraro.googlepay.ui

import android.content.Intent
import android.os.Bundle
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.presenter.GooglePayPresenterFactory
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentChooserListener
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.GooglePayTotalPriceDialogListener

interface GooglePayHelper {

    /**
     * Empty companion; it gives GooglePayHelper a companion receiver for extension functions.
     */
    companion object

    /**
     * callback defaults to null, so callers may omit it.
     */
    fun initGooglePayIfNeeded(gatewayMerchantId: String,
                              cardTypes: Array<CardType>,
                              callback: (() -> Unit)? = null)

    /**
     * data is nullable because an activity result can come back without an Intent.
     */
    fun handleActivityResult(requestCode: Int, data: Intent?)
    fun isGooglePayAvailable(): Boolean
    fun selectPaymentMethod(paymentMethod: PaymentMethod, extras: Bundle?)
    fun showPaymentDialog(amountWithoutFee: String,
                          merchant: String,
                          receiver: String,
                          messageId: String,
                          subject: String,
                          dateInSeconds: String,
                          from: String,
                          isDialogShowAllowed: Boolean,
                          listenerId: String?,
                          externalExtras: Bundle?)
    fun showTotalPriceDialog(price: String,
                             merchant: String,
                             receiver: String,
                             messageId: String,
                             subject: String,
                             dateInSeconds: String,
                             source: String,
                             paymentUrl: String?,
                             bundle: Bundle?)
    fun showAlternativePayment(messageId: String, alternativePaymentListener: AlternativePaymentListener)
    fun showError(id: String)
    fun isPaymentInProgress(): Boolean
    fun onPayWithCardFallback()
    fun restoreState(state: Bundle?)
    fun initFromState(state: Bundle?)
    fun setPresenterFactory(factory: GooglePayPresenterFactory)
    fun dismissDialogs()

    /**
     * Combines the chooser and total price dialog callbacks into one type, so a single object can
     * listen to both dialogs.
     */
    interface GooglePayDialogsListener : PaymentChooserListener, GooglePayTotalPriceDialogListener

    /**
     * Reports the outcome of showAlternativePayment: a result with optional extras, or a failure
     * carrying order id, error id and message.
     */
    interface AlternativePaymentListener {
        fun onAlternativePaymentResult(extras: Bundle?)

        fun onAlternativePaymentFailed(
            orderId: String,
            errorId: String,
            errorMessage: String,
            extras: Bundle?
        )
    }
}
