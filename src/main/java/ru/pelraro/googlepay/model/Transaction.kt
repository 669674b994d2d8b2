/*
 * Records one transaction by id and request code, where fee, total price and token start null and
 * can be assigned afterwards, while the id, request code, fallback flag and extras stay fixed.
 */
package ru.pelraro.googlepay.model

import android.os.Bundle

data class Transaction(
        val id: Long,
        val requestCode: Int,
        var merchant: String,
        var receiver: String,
        var messageId: String,
        var subject: String,
        var dateInSeconds: String,
        var from: String,
        var amountWithoutFee: String,
        var feeAmount: String? = null,
        var totalPrice: String? = null,
        var tokenFromGoogle: String? = null,
        val showFallbackOnCreditCard: Boolean,
        val externalExtras: Bundle?
) {
    /**
     * Copies each request field in declaration order and passes null for fee, total and token, so
     * a new transaction starts without them.
     */
    constructor(id: Long, request: StartTransactionRequest): this(
            id, request.requestCode, request.merchant, request.receiver,
            request.messageId, request.subject, request.dateInSeconds,
            request.from, request.amountWithoutFee, null, null, null,
            request.showFallbackOnCreditCard, request.externalExtras
    )
}
