/*
 * Android side of the payments section. It builds a PaymentsOptionSection whose item click calls
 * the presenter's openPaymentCenter, adds it to a SectionHolder, and reacts to presenter callbacks
 * by opening URLs through Navigator and handing description content to the section. The presenter
 * is created in the constructor, before bindSectionHolder. Callbacks that arrive before binding
 * find optionSection null and do nothing.
 */
package ru.pelraro.ui.paymentsection

import android.app.Activity

import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.utils.Locator

internal class PaymentsSectionView(private val activity: Activity, presenterFactory: PresenterFactory) : PaymentsSectionPresenter.View {

    private val presenter = presenterFactory.createPaymentsSectionPresenter(this)
    /**
     * Set in bindSectionHolder together with optionSection, and null before that call.
     */
    private var sectionHolder: SectionHolder? = null
    private var optionSection: PaymentsOptionSection? = null

    fun bindSectionHolder(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        val section =
                OptionItemInfoFactoryCreator.create(activity).createPaymentsItem {
                    presenter.openPaymentCenter()
                }
        optionSection = PaymentsOptionSection(activity, section)
        // The non-null assertion holds because the field was assigned on the line above.
        sectionHolder.addSection(optionSection!!)
    }

    override fun openUrl(url: String) {
        Locator.from(activity).locate(Navigator::class.java)
                .navigate(url)
                .observe(Schedulers.mainThread(), PendingActionObserver(ActivityContextExecutor(activity)))
    }

    override fun showDescription(descriptionContent: PaymentsSectionPresenter.DescriptionContent) {
        optionSection?.let {
            // Stored on the section so that the next getView renders it.
            it.descriptionContent = descriptionContent
            sectionHolder?.removeSection(it)
        }
    }

    override fun removeSection() {
        optionSection?.let {
            sectionHolder?.updateSection(it)
        }
    }

    fun onSectionClick() {
        // Unlike the item's click handler, which opens the payment center, this only re-evaluates
        // the section's state.
        presenter.refresh()
    }
}
