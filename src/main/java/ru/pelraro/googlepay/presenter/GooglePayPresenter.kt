/*
 * Declares the contract between a payment screen and its presenter: the screen forwards user and
 * activity events through these methods and receives ViewState updates through View.showState.
 */
package ru.pelraro.googlepay.presenter

import ru.pelraro.googlepay.model.StartTransactionRequest
import ru.pelraro.googlepay.model.ViewState

interface GooglePayPresenter {

    interface View {
        fun showState(state: ViewState)
    }

    fun onBuyWithGoogleClicked()
    fun onGooglePayTokenReceived(tokenJson: String)
    fun startTransaction(request: StartTransactionRequest)
    fun onGooglePayActivityCancelled()
    fun onPaymentChooserCancelled(merchant: String)
    fun onResultFromGoogleFailed()
    fun onGooglePayTotalPriceDialogCancelled()
    fun onPayWithCardFallbackClicked()
}
