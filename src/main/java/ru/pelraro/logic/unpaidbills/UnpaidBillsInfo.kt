/*
 * Holds fine and bill counts with their display text, where null fines means the fines count is
 * unknown. Extension functions turn a possibly null info into short status tags.
 */
package ru.pelraro.logic.unpaidbills

data class UnpaidBillsInfo(val fines: PaidEntity?, val bills: PaidEntity) {

    /**
     * Null fines counts as zero here, so only bills decide the result.
     */
    fun hasUnpaid() = (fines?.count ?: 0) > 0 || bills.count > 0

    data class PaidEntity(val count: Int, val displayableValue: String)
}

fun UnpaidBillsInfo?.unpaidStatus(): String {
    return if (this == null) "null"
    else if (hasUnpaid()) "has_unpaid" else "everything_paid"
}

/**
 * Unlike unpaidStatus, this keeps unknown fines apart from zero fines, so fines null with bills 0
 * gives "fines_null_no_bills" rather than "everything_paid".
 */
fun UnpaidBillsInfo?.detailedUnpaidStatus(): String {
    return if (this == null) {
        "null"
    } else if (this.fines == null) {
        if (this.bills.count > 0) "fines_null_has_bills" else "fines_null_no_bills"
    } else if (this.fines.count > 0 && this.bills.count > 0) {
        "both_unpaid"
    } else if(this.fines.count > 0) {
        "only_fines"
    } else if (this.bills.count > 0) {
        "only_bills"
    } else {
        "everything_paid"
    }
}
