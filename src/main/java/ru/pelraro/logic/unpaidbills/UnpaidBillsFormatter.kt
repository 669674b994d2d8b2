/*
 * Adapts a Context into DescriptionConstructor.StringsProvider and formats UnpaidBillsInfo. It
 * returns the no-unpaid string directly when nothing is owed, and otherwise hands off to a new
 * DescriptionConstructor that uses this object for text.
 */
package ru.pelraro.logic.unpaidbills

import android.content.Context
import com.my.mail.R

class UnpaidBillsFormatter(private val context: Context) : DescriptionConstructor.StringsProvider {

    fun format(info: UnpaidBillsInfo): String {
        return if (info.hasUnpaid()) DescriptionConstructor(this).describe(info)
        else context.getString(R.string.payments_section_no_unpaid_bills)
    }

    override fun getString(id: Int): String {
        return context.getString(id)
    }

    override fun getQuantityString(id: Int, quantity: Int, vararg args: Any?): String {
        return context.resources.getQuantityString(id, quantity, *args)
    }
}
