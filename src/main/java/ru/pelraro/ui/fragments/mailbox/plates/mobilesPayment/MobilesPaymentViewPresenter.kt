/*
 * Contract for the mobile top-up plate, in which the presenter pushes a ready
 * MobilesPaymentViewModel to its view through showViewModel.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

interface MobilesPaymentViewPresenter : PlatePresenter {
    interface View : PlatePresenter.View {
        fun showViewModel(viewTransferModel: MobilesPaymentViewModel)
    }
}
