/*
 * Contract for the payments section's logic. viewStateChannel reports whether the section is
 * hidden, shown plainly, or shown with unpaid bills info, and urlChannel publishes the URL to
 * open. As a context listener, it can recompute state when the mailbox changes.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfo
import ru.pelraro.march.channel.DataChannel

interface PaymentsSectionInteractor : DataManager.ContextChangedListener {
    val viewStateChannel: DataChannel<ViewState>
    val urlChannel: DataChannel<String>

    fun refresh()
    fun openPaymentCenter()

    sealed class ViewState {
        object Hidden : ViewState()
        object ShownWithoutDescription : ViewState()
        class ShownWithDescription(val info: UnpaidBillsInfo) : ViewState()
    }
}
