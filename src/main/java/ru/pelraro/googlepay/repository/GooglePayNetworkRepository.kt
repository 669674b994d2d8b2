/*
 * Declares the backend calls for a payment: a fee quote for an amount and the processing of a
 * payment token, each answering through a listener. requestFee and processTransaction are default
 * methods that pass every argument unchanged to requestFeeForMerchant and
 * processGooglePayTransactionWithBackend, so implementations only have to provide those two.
 */
package ru.pelraro.googlepay.repository

import ru.pelraro.googlepay.Cancelable

interface GooglePayNetworkRepository {

    fun requestFee(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        transactionId: Long,
        listener: FeeRequestListener
    ) = requestFeeForMerchant(amountWithoutFee, merchant, receiver, transactionId, listener)

    fun requestFeeForMerchant(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        transactionId: Long,
        listener: FeeRequestListener
    )

    fun processTransaction(
        token: String,
        merchant: String,
        receiver: String,
        amount: String,
        messageId: String,
        from: String,
        subject: String,
        dateInSeconds: String,
        transactionId: Long,
        listener: TransactionProcessingListener
    ) = processGooglePayTransactionWithBackend(
        token, merchant, receiver, amount, messageId, from, subject, dateInSeconds, transactionId, listener
    )

    fun processGooglePayTransactionWithBackend(
        token: String,
        merchant: String,
        receiver: String,
        amount: String,
        messageId: String,
        from: String,
        subject: String,
        dateInSeconds: String,
        transactionId: Long,
        listener: TransactionProcessingListener
    )

    /**
     * Fee results arrive as an exact amount in subunits or as a min and max range together with
     * the amount in subunits; onRequestCancelled hands over a Cancelable.
     */
    interface FeeRequestListener {
        fun onFeeReceived(feeSubunits: Long)

        fun onFeeRangeReceived(minFee: String, maxFee: String, amountSubunits: Long)

        fun onRequestCancelled(cancelable: Cancelable)
    }

    /**
     * Callbacks carry the transactionId that was passed to processTransaction, so results can be
     * matched to their transaction.
     */
    interface TransactionProcessingListener {
        fun onTransactionPending(transactionId: Long)

        fun onTransactionCompleted(transactionId: Long)

        fun onTransactionCancelled(cancelable: Cancelable)
    }
}
