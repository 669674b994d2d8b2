/*
 * Contract between the Google Pay UI and its payment flow: the UI reports user and Google Pay
 * events through these methods and reads the resulting view states from viewStateChannel.
 */
package ru.pelraro.googlepay.interactor

import ru.pelraro.googlepay.model.Transaction
import ru.pelraro.googlepay.model.ViewState
import ru.pelraro.march.channel.DataChannel

interface GooglePayInteractor {
    val viewStateChannel: DataChannel<ViewState>

    fun startTransaction(transaction: Transaction)
    fun onBuyWithGoogleClicked()
    fun onTokenReceived(token: String)
    fun onFinalStateReached()
    fun onGoogleActivityClosed()
    fun onGoogleActivityError()
    fun onPaymentChooserCancelled(merchant: String)
    fun onTotalPriceDialogCancelled()
    fun onPayWithCardFallbackClicked()
}
