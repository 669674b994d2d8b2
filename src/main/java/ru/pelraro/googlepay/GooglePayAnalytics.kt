/*
 * Event hooks that a payment flow reports to, covering button clicks, token receipt, fee
 * calculation from the server or done locally, transaction start, reset and success,
 * cancellations, and failures. Each hook takes plain strings and returns nothing.
 */
package ru.pelraro.googlepay

interface GooglePayAnalytics {
    fun onBuyWithGoogleClicked(screenName: String)
    fun onPayWithCardFallbackClicked(screenName: String)
    fun onTokenFromGoogleReceived(paymentInformation: String)
    fun onLocalFeeError(reason: String)
    fun onFeeReceivedFromServer(fee: String)
    fun onFeeCalculatedLocally(fee: String)
    fun onTransactionStarted(transactionId: String)
    fun onTransactionReset(feeAmount: String, totalPrice: String)
    fun onFeeReceiveError(message: String)
    fun onPaymentSuccessful(transactionId: String)
    fun onGooglePayTotalPriceDialogCancelled(totalPrice: String)
    /**
     * All three values may be null.
     */
    fun onPaymentMethodSelected(name: String?, id: String?, type: String?)
    fun onPaymentChooserCancelled(productId: String)
    fun onPaymentFailed(message: String)
}
