/*
 * Builds a one-line localized summary of unpaid fines and bills. Text comes through the injected
 * StringsProvider, so this logic needs no Android context.
 */
package ru.pelraro.logic.unpaidbills

import com.my.mail.R

class DescriptionConstructor(private val strings: StringsProvider) {

    fun describe(info: UnpaidBillsInfo): String {
        if (!info.hasUnpaid()) {
            return strings.getString(R.string.payments_section_no_unpaid_bills)
        }
        val builder = StringBuilder()
        val fines = info.fines
        if (fines != null) {
            // With fines known, their part comes first. For example, fines 0 and bills 2 give the
            // no-fines string, a comma, then the bills plural, while fines 3 and bills 0 stop
            // after the fines plural.
            builder.append(if (fines.count == 0) strings.getString(R.string.payments_section_no_fines)
            else strings.getQuantityString(R.plurals.unpaid_fines, fines.count, fines.displayableValue))
            if (info.bills.count == 0) {
                return builder.toString()
            }
            builder.append(", ")
        }
        return builder.append(strings.getQuantityString(R.plurals.unpaid_bills, info.bills.count, info.bills.displayableValue)).toString()
    }

    interface StringsProvider {

        fun getString(id: Int): String

        fun getQuantityString(id: Int, quantity: Int, vararg args: Any?): String
    }
}
