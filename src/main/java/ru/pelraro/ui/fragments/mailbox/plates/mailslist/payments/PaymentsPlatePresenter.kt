/*
 * Declares the presenter contract for payment plates, adding an optional icon URL, and the View it
 * calls back for formatted strings, whose getString default simply delegates to getString4.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments

import androidx.annotation.StringRes
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BasePaymentsPlatePresenter

interface PaymentsPlatePresenter :
    BasePaymentsPlatePresenter<PaymentsViewModel> {

    val iconUrl: String?

    interface View {
        fun getString4(@StringRes resId: Int, vararg formatArgs: Any): String

        fun getString(@StringRes resId: Int, vararg formatArgs: Any): String = getString4(resId, *formatArgs)
    }
}
