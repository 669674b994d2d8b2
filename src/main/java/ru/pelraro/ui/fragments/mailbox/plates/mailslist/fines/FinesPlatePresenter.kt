/*
 * Fines plate presenter contract whose View only resolves string resources with format arguments.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BasePaymentsPlatePresenter

interface FinesPlatePresenter : BasePaymentsPlatePresenter<FinesViewModel> {

    interface View {
        fun getString(id: Int, vararg args: Any): String
    }
}
