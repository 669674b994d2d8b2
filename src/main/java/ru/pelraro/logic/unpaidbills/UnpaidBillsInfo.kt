package ru.pelraro.logic.unpaidbills

data class UnpaidBillsInfo(val fines: PaidEntity?, val bills: PaidEntity) {

    /**
     * Null fines count as zero here.
     */
    fun hasUnpaid() = (fines?.count ?: 0) > 0 || bills.count > 0

    data class PaidEntity(val count: Int, val displayableValue: String)
}
