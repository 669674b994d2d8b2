/*
 * Bridges the Google Pay module's GooglePayAnalytics interface to MailAnalytics, with every
 * callback making one tracker call with the same arguments. Most payment steps are keyed by
 * merchant alone. This lets reports for one merchant line up across transaction start, fee
 * calculation, token receipt and the final success or failure.
 */
package ru.pelraro.analytics

import ru.pelraro.googlepay.GooglePayAnalytics

class GooglePayAnalyticsImpl(private val analytics: MailAnalytics) : GooglePayAnalytics {

    /**
     * The only callback taking nullable values: method, merchant and from are forwarded as they
     * are, null included.
     */
    override fun onPaymentMethodSelected(method: String?, merchant: String?, from: String?) =
            analytics.onPaymentMethodSelected(method, merchant, from)

    override fun onTransactionStarted(merchant: String) = analytics.onGooglePayTransactionStarted(merchant)

    override fun onFeeCalculatedLocally(merchant: String) = analytics.onGooglePayFeeCalculatedLocally(merchant)

    override fun onLocalFeeError(merchant: String) = analytics.onGooglePayLocalFeeError(merchant)

    override fun onFeeReceivedFromServer(merchant: String) = analytics.onGooglePayFeeReceivedFromServer(merchant)

    override fun onFeeReceiveError(merchant: String) = analytics.onGooglePayFeeReceiveError(merchant)

    override fun onBuyWithGoogleClicked(merchant: String) = analytics.onGooglePayBuyWithGoogleClicked(merchant)

    override fun onPayWithCardFallbackClicked(merchant: String) = analytics.onPayWithCardFallbackClicked(merchant)

    override fun onTokenFromGoogleReceived(merchant: String) = analytics.onGooglePayTokenFromGoogleReceived(merchant)

    override fun onPaymentSuccessful(merchant: String) = analytics.onGooglePayPaymentSuccessful(merchant)

    override fun onPaymentFailed(merchant: String) = analytics.onGooglePayPaymentFailed(merchant)

    override fun onPaymentChooserCancelled(merchant: String) = analytics.onPaymentChooserCancelled(merchant)

    override fun onGooglePayTotalPriceDialogCancelled(merchant: String) =
            analytics.onGooglePayTotalPriceDialogCancelled(merchant)

    /**
     * Unlike the other merchant events, this one also forwards a reason string alongside the
     * merchant.
     */
    override fun onTransactionReset(merchant: String, reason: String) =
            analytics.onGooglePayTransactionReset(merchant, reason)
}
