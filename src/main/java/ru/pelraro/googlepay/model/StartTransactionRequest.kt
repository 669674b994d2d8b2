/*
 * Carries the fields a Transaction is built from; the subject and date stay reassignable, while
 * every other field is fixed once constructed.
 */
package ru.pelraro.googlepay.model

import android.os.Bundle

data class StartTransactionRequest(
        val amountWithoutFee: String,
        val merchant: String,
        val receiver: String,
        val messageId: String,
        var subject: String,
        var dateInSeconds: String,
        val from: String,
        val requestCode: Int,
        val showFallbackOnCreditCard: Boolean,
        val externalExtras: Bundle?
)
