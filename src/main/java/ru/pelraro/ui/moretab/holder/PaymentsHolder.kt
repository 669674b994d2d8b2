/*
 * Supplies the payments entry of the more tab, with optional text describing unpaid bills for the
 * current login. createItem records a shown event, gets that text from formatUnpaidBills, and
 * attaches a click handler that navigates to payments and then records the click.
 */
package ru.pelraro.ui.moretab.holder

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsFormatter
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.ui.moretab.MoreTabListItem
import ru.pelraro.ui.moretab.MoreTabListItemsFactory
import ru.pelraro.ui.moretab.MoreTabNavigator
import ru.pelraro.util.log.Log

class PaymentsHolder(private val dataManager: DataManager,
                     private val itemsFactory: MoreTabListItemsFactory,
                     private val featureSupportProvider: FeatureSupportProvider,
                     private val analytics: MailAppAnalytics,
                     private val navigator: MoreTabNavigator,
                     private val unpaidBillsInfoProvider: UnpaidBillsInfoProvider,
                     private val unpaidBillsFormatter: UnpaidBillsFormatter)
    : Holder
{
    override fun isAvailable(): Boolean {
        return featureSupportProvider.isPaymentsAvailable()
    }

    override fun createItem(): MoreTabListItem {
        analytics.moreTabPaymentsShown()
        return itemsFactory.createPaymentsItem(
                formatUnpaidBills(),
                {
                    log.i("onClick!")
                    navigator.navigateToPayments()
                    analytics.moreTabOnPaymentsClicked()
                })
    }

    // Returns null with a log line when there is no current login or the provider finds no unpaid
    // info for it; otherwise it returns the formatter's result. The payments entry is built in
    // either case.
    private fun formatUnpaidBills() : String? {
        val login = dataManager.getCurrentLogin()

        if (login == null) {
            log.w("Login is null!")
            return null
        }

        // The login is looked up first because unpaid info is fetched per login.
        val bill = unpaidBillsInfoProvider.getUnpaidInfo(login)

        if (bill == null) {
            log.i("No bills found!")
            return null
        }

        return unpaidBillsFormatter.format(bill)
    }

    companion object {
        private val log = Log.getLog(PaymentsHolder::class.java)
    }
}
