package ru.pelraro.googlepay.repository

import ru.pelraro.googlepay.Cancelable

interface GooglePayNetworkRepository {

    fun requestFee(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        dateInSeconds: Long,
        listener: FeeRequestListener
    )

    fun processTransaction(
        merchant: String,
        receiver: String,
        messageId: String,
        subject: String,
        from: String,
        amountWithoutFee: String,
        feePercentage: String,
        totalPrice: String,
        dateInSeconds: Long,
        listener: TransactionProcessingListener
    )

    interface FeeRequestListener {
        // The fee arrives as a Long count of subunits, unlike the string amounts sent in requests.
        fun onFeeReceived(feeSubunits: Long)

        // Reports a fee range as strings, together with the amount in subunits.
        fun onFeeRangeReceived(minFee: String, maxFee: String, amountSubunits: Long)

        // Cancellation hands back the Cancelable instead of a value.
        fun onRequestCancelled(cancelable: Cancelable)
    }

    interface TransactionProcessingListener {
        fun onTransactionPending(transactionId: Long)

        fun onTransactionCompleted(transactionId: Long)

        fun onTransactionCancelled(cancelable: Cancelable)
    }
}
