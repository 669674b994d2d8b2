/*
 * Defines the contract between the receipt presenter and its host. The View receives display
 * commands such as showing, collapsing or expanding the receipt, and opening parts or files. The
 * info provider adds a payment id to the base provider. By default, openPaymentReceipt only shows
 * the URL as a message.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

interface ReceiptViewPresenter : PlatePresenter {

    fun onShowReceiptClicked()

    interface View : PlatePresenter.View {

        fun openPart(partId: String)

        fun downloadFile(url: String)

        fun updateActionButton(actionTextId: Int?, actionView: PlatePaymentStatus.ActionView)

        fun showReceipt(model: ReceiptViewModel, shouldDisplayLawyersText: Boolean)

        fun collapseContent()

        fun showReceiptContent()

        fun setExpandedState(hasReceipt: Boolean)

        fun openPaymentReceipt(url: String) = showMessage(url)
    }

    interface ReceiptInfoProvider : PlatePresenter.InfoProvider {

        fun getPaymentId(): String
    }
}
