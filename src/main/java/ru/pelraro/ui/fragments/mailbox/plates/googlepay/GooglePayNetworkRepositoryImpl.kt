/*
 * Bridges Google Pay network requests to DataManager. Each method runs its request inside
 * interactorAccessor.access, turns DataManager callbacks into calls on the caller's listener, and
 * then hands the listener a Cancelable that cancels the started transaction.
 */
package ru.pelraro.ui.fragments.mailbox.plates.googlepay

import ru.pelraro.googlepay.Cancelable
import ru.pelraro.googlepay.repository.GooglePayNetworkRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.InteractorAccessor

class GooglePayNetworkRepositoryImpl(
    private val dataManager: DataManager,
    private val interactorAccessor: InteractorAccessor
) : GooglePayNetworkRepository {

    override fun requestFeeForMerchant(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        transactionId: Long,
        listener: GooglePayNetworkRepository.FeeRequestListener
    ) {
        // The request and the cancel hand-off both run inside this block, so nothing is requested
        // unless the accessor runs it.
        interactorAccessor.access {
            val transaction = dataManager.requestFee(
                amountWithoutFee,
                merchant,
                receiver,
                transactionId,
                object : DataManager.FeeRequestListener {
                    // A loaded fee arrives as onFeeRangeReceived with the fee, the total price and
                    // the transactionId from the callback.
                    override fun onFeeLoaded(feeAmount: String, totalPrice: String, transactionId: Long) {
                        listener.onFeeRangeReceived(feeAmount, totalPrice, transactionId)
                    }

                    // A failed fee lookup is reported through onFeeReceived, with only the
                    // transactionId and no amounts.
                    override fun onFeeFailed(transactionId: Long) {
                        listener.onFeeReceived(transactionId)
                    }
                }
            )

            // This is given to the listener only after requestFee has returned, so the Cancelable
            // always refers to a transaction that was already started.
            listener.onRequestCancelled(object : Cancelable {
                override fun cancel() {
                    transaction.cancel()
                }
            })
        }
    }

    override fun processGooglePayTransactionWithBackend(
        token: String,
        merchant: String,
        receiver: String,
        amount: String,
        messageId: String,
        from: String,
        subject: String,
        dateInSeconds: String,
        transactionId: Long,
        listener: GooglePayNetworkRepository.TransactionProcessingListener
    ) {
        interactorAccessor.access {
            val transaction = dataManager.payWithGooglePay(
                token,
                merchant,
                receiver,
                amount,
                messageId,
                from,
                subject,
                dateInSeconds,
                transactionId,
                object : DataManager.GooglePayListener {
                    // The listener takes success as onTransactionPending and failure as
                    // onTransactionCompleted, each with the transactionId the callback reports.
                    override fun onPaymentFailed(transactionId: Long) {
                        listener.onTransactionCompleted(transactionId)
                    }

                    override fun onPaymentSuccess(transactionId: Long) {
                        listener.onTransactionPending(transactionId)
                    }
                }
            )

            // As with the fee request, the Cancelable is handed over after payWithGooglePay
            // returns and cancels exactly that payment transaction.
            listener.onTransactionCancelled(object : Cancelable {
                override fun cancel() {
                    transaction.cancel()
                }
            })
        }
    }
}
