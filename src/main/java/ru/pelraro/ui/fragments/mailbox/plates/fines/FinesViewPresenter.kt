/*
 * Contract for the fines plate: the view binds models and updates action, expanded and awaiting
 * states, while the presenter handles pay and details clicks.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

interface FinesViewPresenter : PlatePresenter {

    interface View : PlatePresenter.View {

        fun bindModel(model: FinesViewModel)

        fun updateActionView(isLoading: Boolean, actionView: PlatePaymentStatus.ActionView)

        fun setExpandedState(isExpanded: Boolean, hasReceipt: Boolean)

        fun refreshView()
    }

    fun onPayButtonClicked()

    fun onDetailsClicked()

}
