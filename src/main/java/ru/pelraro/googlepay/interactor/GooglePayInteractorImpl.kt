/*
 * Runs one Google Pay payment flow at a time: startTransaction stores the transaction and obtains
 * its fee, either computed locally from a configured fee or requested from the network repository,
 * then publishes the amounts as a view state. The UI then calls onBuyWithGoogleClicked to open
 * Google Pay and onTokenReceived to submit the encoded token, and the repository answers through
 * the listener callbacks this class implements. Every repository callback compares its transaction
 * ID with the stored transaction and ignores mismatches, so answers for a replaced or reset
 * transaction change no view state. Each UI exit path goes through resetTransaction, which cancels
 * any pending request and returns the view to Idle.
 */
package ru.pelraro.googlepay.interactor

import android.util.Base64
import ru.pelraro.googlepay.Cancelable
import ru.pelraro.googlepay.FeeCalculator
import ru.pelraro.googlepay.GooglePayAnalytics
import ru.pelraro.googlepay.model.OpenGooglePayRequest
import ru.pelraro.googlepay.model.Transaction
import ru.pelraro.googlepay.model.ViewState
import ru.pelraro.googlepay.repository.GooglePayConfigurationRepository
import ru.pelraro.googlepay.repository.GooglePayNetworkRepository
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "GooglePayInteractorImpl", logLevel = Level.D)
internal class GooglePayInteractorImpl(private val repository: GooglePayNetworkRepository,
                                        private val config: GooglePayConfigurationRepository,
                                        private val analytics: GooglePayAnalytics) : Interactor(),
        GooglePayInteractor, GooglePayNetworkRepository.FeeRequestListener,
        GooglePayNetworkRepository.TransactionProcessingListener {

    /**
     * Sole output of the flow: every state change is made by assigning this channel's value.
     */
    override val viewStateChannel: DataChannel<ViewState> = stateChannel()

    /**
     * The transaction in progress; null before startTransaction and after a reset. applyFee
     * replaces it with a copy carrying the fee and total price.
     */
    private var transaction: Transaction? = null
    /**
     * Handle for the pending repository request, kept so resetTransaction can cancel it; cleared
     * when any fee or transaction result arrives.
     */
    private var cancelable: Cancelable? = null

    override fun startTransaction(transaction: Transaction) {
        this.transaction = transaction
        log.i("Starting transaction: $transaction")

        // A fee configured for the merchant is applied without a network call; otherwise the view
        // shows progress while the repository supplies the fee.
        val fee = findLocalFee(transaction.merchant)
        if (fee != null) {
            log.i("Local fee has been detected! Fee: $fee")
            calculateLocalFee(transaction, fee)
        } else {
            log.i("Requesting fee from network...")
            requestFeeFromNetwork(transaction)
        }

        // Analytics runs after the fee path has started, so with a local fee the ShowAmount state
        // is already published by this point.
        analytics.onTransactionStarted(transaction.merchant)
    }

    private fun calculateLocalFee(transaction: Transaction, fee: GooglePayConfigurationRepository.Fee) {
        try {
            val result = FeeCalculator.calculate(transaction.amountWithoutFee, fee.feePercentage, fee.minFeeAmount)
            log.i("Fee has been calculated locally, source amount: ${transaction.amountWithoutFee}, fee amount = ${result.feeAmount}, total price = ${result.totalPrice}")
            applyFee(result.feeAmount, result.totalPrice, transaction.id)
            analytics.onFeeCalculatedLocally(transaction.merchant)
        } catch (e: NumberFormatException) {
            log.e("Failed to calculate fee for ${transaction.merchant}")
            requestFeeFromNetwork(transaction)
            analytics.onLocalFeeError(transaction.merchant)
        }
    }

    private fun requestFeeFromNetwork(transaction: Transaction) {
        viewStateChannel.value = ViewState.PreparingAmountProgress
        // This object is passed as the FeeRequestListener, so the result returns through
        // onFeeRangeReceived or onFeeReceived with the same transaction ID.
        repository.requestFee(formatAmount(transaction.amountWithoutFee),
                transaction.merchant,
                transaction.receiver,
                transaction.id,
                this)
    }

    /**
     * Stores the handle the repository provides for the fee request so a reset can cancel it.
     */
    override fun onRequestCancelled(cancelable: Cancelable) {
        this.cancelable = cancelable
    }

    /**
     * Fee success path: applyFee stores the values and drops them if the ID no longer matches the
     * current transaction.
     */
    override fun onFeeRangeReceived(feeAmount: String, totalPrice: String, transactionId: Long) {
        cancelable = null
        applyFee(feeAmount, totalPrice, transactionId)
        analytics.onFeeReceivedFromServer(transaction?.merchant ?: "null")
    }

    /**
     * Fee failure callback: only the current transaction's view moves to PreparingAmountFailed,
     * while analytics records the error either way.
     */
    override fun onFeeReceived(transactionId: Long) {
        cancelable = null
        log.e("Unable to fetch fee for transaction $transactionId")
        if (transactionId == transaction?.id) viewStateChannel.value = ViewState.PreparingAmountFailed
        else log.w("Transaction has changed! Incoming ID = $transactionId, current ID = ${transaction?.id}")
        analytics.onFeeReceiveError(transaction?.merchant ?: "null")
    }

    /**
     * Shared by local and network fees. ShowAmount is built from the pre-copy reference plus the
     * new fee values, which matches the stored copy because copy changes only feeAmount and
     * totalPrice.
     */
    private fun applyFee(feeAmount: String, totalPrice: String, transactionId: Long) {
        log.i("onFeeReceived for transaction $transactionId! Fee amount = $feeAmount, total price = $totalPrice")
        val transaction = transaction
        if (transaction != null && transactionId == transaction.id) {
            this.transaction = transaction.copy(
                    feeAmount = feeAmount,
                    totalPrice = totalPrice
            )
            viewStateChannel.value = ViewState.ShowAmount(
                    transaction.amountWithoutFee,
                    feeAmount,
                    totalPrice,
                    transaction.showFallbackOnCreditCard,
                    transaction.externalExtras
            )
        } else log.w("Transaction has changed! Incoming ID = $transactionId, current ID = ${transaction?.id}")
    }

    override fun onBuyWithGoogleClicked() {
        val transaction = transaction
        val totalPrice = transaction?.totalPrice
        // Google Pay opens only once a non-blank total price is stored, as applyFee does;
        // otherwise only a warning is logged, while analytics still records the click.
        if (transaction != null && totalPrice?.isNotBlank() == true) {
            val requestParams = OpenGooglePayRequest(transaction.receiver, totalPrice, transaction.requestCode)
            log.i("Opening Google Pay with following params: $requestParams, transaction = ${transaction.id}")
            viewStateChannel.value = ViewState.GooglePayScreen(requestParams)
        } else log.w("Something null or blank! Transaction = $transaction")
        analytics.onBuyWithGoogleClicked(transaction?.merchant ?: "null")
    }

    override fun onTokenReceived(token: String) {
        val transaction = transaction
        log.i("Token from Google Received! Total price = ${transaction?.totalPrice}")
        val totalPrice = transaction?.totalPrice
        if (transaction != null && totalPrice?.isNotBlank() == true) {
            log.i("Processing transaction...")
            // The subject is sent only for merchants the configuration marks as fee-applicable;
            // all others get an empty string.
            val subject = if (config.isFeeApplicable(transaction.merchant)) transaction.subject else ""
            // The token is Base64-encoded and the pre-fee amount padded, e.g. 10.5 becomes 10.50;
            // this object receives the outcome as TransactionProcessingListener.
            repository.processTransaction(
                    encodeToken(token),
                    transaction.merchant,
                    transaction.receiver,
                    formatAmount(transaction.amountWithoutFee),
                    transaction.messageId,
                    transaction.from,
                    subject,
                    transaction.dateInSeconds,
                    transaction.id,
                    this)
            // Loading is assigned only after the processing request has been issued.
            viewStateChannel.value = ViewState.Loading
        } else log.w("Something null or blank! Transaction = $transaction")
        analytics.onTokenFromGoogleReceived(transaction?.merchant ?: "null")
    }

    override fun onTransactionCancelled(cancelable: Cancelable) {
        this.cancelable = cancelable
    }

    override fun onTransactionPending(transactionId: Long) {
        cancelable = null
        log.i("Transaction $transactionId is successful")
        val currentTransactionId = transaction?.id
        // With a matching ID the view gets PaymentSuccessful carrying the transaction's
        // externalExtras; a mismatched or missing ID only logs, and analytics fires in both cases.
        if (currentTransactionId != null && currentTransactionId == transactionId)
        {
            viewStateChannel.value = ViewState.PaymentSuccessful(transaction?.externalExtras)
        }else {
            log.w("Transaction has changed! Incoming ID = $transactionId, current ID = $currentTransactionId")
        }
        analytics.onPaymentSuccessful(transaction?.merchant ?: "null")
    }

    override fun onTransactionCompleted(transactionId: Long) {
        cancelable = null
        log.i("Transaction $transactionId has failed")
        val currentTransactionId = transaction?.id
        if (currentTransactionId != null && currentTransactionId == transactionId)
        {
            // Same ID check as onTransactionPending, but the current transaction's view gets
            // PaymentFailed.
            viewStateChannel.value = ViewState.PaymentFailed
        }else {
            log.w("Transaction has changed! Incoming ID = $transactionId, current ID = $currentTransactionId")
        }
        analytics.onPaymentFailed(transaction?.merchant ?: "null")
    }

    /**
     * Every exit callback maps to a ResetReason whose name becomes the reason string sent to
     * analytics.
     */
    override fun onFinalStateReached() {
        resetTransaction(ResetReason.FINAL_STATE.name)
    }

    override fun onGoogleActivityClosed() {
        resetTransaction(ResetReason.GOOGLE_ACTIVITY_CLOSED.name)
    }

    override fun onGoogleActivityError() {
        resetTransaction(ResetReason.GOOGLE_ACTIVITY_ERROR.name)
    }

    override fun onPaymentChooserCancelled(merchant: String) {
        analytics.onPaymentChooserCancelled(merchant)
        resetTransaction(ResetReason.PAYMENT_CHOOSER_CANCELLED.name)
    }

    override fun onTotalPriceDialogCancelled() {
        analytics.onGooglePayTotalPriceDialogCancelled(transaction?.merchant ?: "null")
        resetTransaction(ResetReason.TOTAL_PRICE_DIALOG_CANCELLED.name)
    }

    override fun onPayWithCardFallbackClicked() {
        analytics.onPayWithCardFallbackClicked(transaction?.merchant ?: "null")
        resetTransaction(ResetReason.CARD_PAYMENT.name)
    }

    private fun resetTransaction(reason: String) {
        // Order matters: analytics reads the merchant before the transaction is cleared. With no
        // transaction, the method still cancels, emits Idle and reports merchant "null".
        cancelable?.cancel()
        cancelable = null
        viewStateChannel.value = ViewState.Idle
        analytics.onTransactionReset(transaction?.merchant ?: "null", reason)

        if (transaction != null) {
            log.i("Resetting transaction with ID = ${transaction?.id}")
            transaction = null
        } else log.i("Nothing to reset")
    }

    private fun encodeToken(token: String): String {
        // The token is encoded from its UTF-8 bytes, and NO_WRAP keeps the Base64 output on a
        // single line with no line breaks.
        val base64 = Base64.encodeToString(
                token.toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
        )
        return base64
    }

    // Pads the amount to two decimal places; blank input becomes an empty string
    private fun formatAmount(amount: String): String {
        val dotIndex = amount.indexOf('.')
        // Examples: "12" becomes "12.00", "12.5" becomes "12.50", "12." becomes "12.00", and
        // "12.34" or "12.345" stay unchanged, since longer fractions are never trimmed.
        val result = when {
            amount.isBlank() -> ""
            dotIndex == -1 -> "$amount.00"
            dotIndex < (amount.length - 2) -> amount
            dotIndex < (amount.length - 1) -> "${amount}0"
            else -> "${amount}00"
        }
        return result
    }

    private fun findLocalFee(merchant: String): GooglePayConfigurationRepository.Fee? {
        // A null result means the configuration holds no fee for the merchant, which sends
        // startTransaction down the network path.
        return config.getFee(merchant)
    }

    companion object {
        /**
         * Logger created once for the class and shared by all instances.
         */
        private val log = Log.getLog(GooglePayInteractorImpl::class.java)
    }

    /**
     * Only the names of these values reach analytics, as the reason argument of
     * onTransactionReset.
     */
    private enum class ResetReason {
        PAYMENT_CHOOSER_CANCELLED,
        TOTAL_PRICE_DIALOG_CANCELLED,
        FINAL_STATE,
        GOOGLE_ACTIVITY_CLOSED,
        GOOGLE_ACTIVITY_ERROR,
        CARD_PAYMENT
    }
}
