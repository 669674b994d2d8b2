/*
 * Immutable data for one rendering of the Moneta plate. Equality, hash and text form are written
 * out by hand over all eight constructor fields, in the same order in each method.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

class MonetaViewModel(
    val transactionInfo: MailItemTransactionCategory.TransactionInfo,
    val amount: String?,
    val provider: String?,
    val receiptData: LinkedHashMap<String, String>,
    val maxLines: Int,
    val paymentStatus: PlatePaymentStatus,
    val hasPaymentReceipt: Boolean,
    val expandState: ExpandState
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MonetaViewModel) {
            return false
        }
        // receiptData compares as a Map, so two models whose receipts hold the same entries in a
        // different insertion order are equal, even though the LinkedHashMaps iterate them
        // differently.
        return transactionInfo == other.transactionInfo
                && amount == other.amount
                && provider == other.provider
                && receiptData == other.receiptData
                && maxLines == other.maxLines
                && paymentStatus == other.paymentStatus
                && hasPaymentReceipt == other.hasPaymentReceipt
                && expandState == other.expandState
    }

    override fun hashCode(): Int {
        var result = transactionInfo.hashCode()
        // A null amount or provider hashes to 0 through Kotlin's nullable hashCode, so a null adds
        // nothing after the multiply by 31.
        result = 31 * result + amount.hashCode()
        result = 31 * result + provider.hashCode()
        result = 31 * result + receiptData.hashCode()
        result = 31 * result + maxLines
        result = 31 * result + paymentStatus.hashCode()
        // The flag adds 1 when a receipt exists and 0 otherwise, which keeps hashCode consistent
        // with equals.
        result = 31 * result + (if (hasPaymentReceipt) 1 else 0)
        result = 31 * result + expandState.hashCode()
        return result
    }

    override fun toString(): String {
        return "MonetaViewModel(transactionInfo=$transactionInfo" +
                ", amount=$amount" +
                ", provider=$provider" +
                ", receiptData=$receiptData" +
                ", maxLines=$maxLines" +
                ", paymentStatus=$paymentStatus" +
                ", hasPaymentReceipt=$hasPaymentReceipt" +
                ", expandState=$expandState)"
    }


}
