/*
 * Declares the contract between the Moneta plate and its presenter. The presenter adds opening the
 * payment center, and the View receives whole models, action views, the awaiting state and receipt
 * visibility.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

interface MonetaViewPresenter : PlatePresenter {

    fun openPaymentCenter()

    interface CategoryProvider {
        val category: MailItemTransactionCategory?
    }

    interface View : PlatePresenter.View {
        fun showModel(model: MonetaViewModel)
        fun showActionView(actionView: PlatePaymentStatus.ActionView)

        fun showAwaiting()

        fun setReceiptVisible(visible: Boolean)
    }
}
