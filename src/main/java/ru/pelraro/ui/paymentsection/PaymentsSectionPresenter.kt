/*
 * Contract between the payments section view and its presenter. The view asks for a refresh or for
 * the payment center to open, and the presenter answers by opening a URL, setting description
 * content or calling removeSection.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.logic.unpaidbills.UnpaidBillsInfo

interface PaymentsSectionPresenter {
    fun refresh()
    fun openPaymentCenter()

    sealed class DescriptionContent {
        object NoDescription : DescriptionContent()
        class HasDescription(val info: UnpaidBillsInfo) : DescriptionContent()
    }

    interface View {
        fun openUrl(url: String)
        fun showDescription(descriptionContent: DescriptionContent)
        fun removeSection()
    }
}
