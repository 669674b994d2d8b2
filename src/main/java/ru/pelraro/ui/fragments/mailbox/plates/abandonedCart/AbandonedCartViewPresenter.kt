/*
 * Contract between the abandoned-cart presenter and its view: the view renders a model, the action
 * view, the receipt flag and expand toggling, while the presenter handles order display.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

interface AbandonedCartViewPresenter : PlatePresenter {

    interface View : PlatePresenter.View {

        fun showModel(model: AbandonedCartViewModel)

        fun updateActionView(actionView: PlatePaymentStatus.ActionView)

        fun setHasPaymentReceipt(hasPaymentReceipt: Boolean)

        fun toggleExpanded()
    }

    fun showOrder()
}
