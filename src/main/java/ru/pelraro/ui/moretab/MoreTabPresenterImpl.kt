/*
 * Builds the list of entries for the more tab and hands it to the view. loadItems asks buildItems
 * for the entries. buildItems gets a fresh set of holders from createHolders and keeps the entry
 * of each holder whose isAvailable returns true. The view then gets either that list or its empty
 * state. The presenter uses only the view, analytics and log itself and forwards every other
 * dependency to the holder factory.
 */
package ru.pelraro.ui.moretab

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsFormatter
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.ui.moretab.holder.Holder
import ru.pelraro.ui.moretab.holder.HolderFactoryImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MorePresenterImpl")
class MoreTabPresenterImpl(private val dataManager: DataManager,
                           private val itemsFactory: MoreTabListItemsFactory,
                           private val featureSupportProvider: FeatureSupportProvider,
                           private val analytics: MailAppAnalytics,
                           private val navigator: MoreTabNavigator,
                           private val unpaidBillsInfoProvider: UnpaidBillsInfoProvider,
                           private val unpaidBillsFormatter: UnpaidBillsFormatter,
                           private val view: MoreTabPresenter.View
) : MoreTabPresenter
{
    override fun loadItems() {
        val items = buildItems()

        if (items.isNotEmpty()) {
            view.showItems(items)
        } else {
            view.showEmptyState()
        }

        // This runs after the view is updated, on both paths, so an empty tab is reported with a
        // count of 0.
        analytics.moreTabShown(items.size)
    }

    private fun buildItems(): List<MoreTabListItem> {
        log.i("Populating items list...")
        val items = arrayListOf<MoreTabListItem>()
        // Holders are visited in the order createHolders lists them, so that order becomes the
        // entry order. createItem, which fires each holder's shown event, runs only for available
        // holders.
        for (holder in createHolders()) {
            if (holder.isAvailable()) {
                items += holder.createItem()
                log.i("Item has been added by ${holder.javaClass.simpleName}")
            } else {
                log.i("Skipping ${holder.javaClass.simpleName}")
            }
        }
        log.i("Total list size: ${items.size}")
        return items
    }

    private fun createHolders(): List<Holder> {
        // A new factory and new holders are created on every call, so no holder outlives a single
        // loadItems.
        val holderFactory = HolderFactoryImpl(dataManager,
                itemsFactory,
                featureSupportProvider,
                analytics,
                navigator,
                unpaidBillsInfoProvider,
                unpaidBillsFormatter)

        return listOf(
                holderFactory.createCallsHolder(),
                holderFactory.createCleanMasterHolder(),
                holderFactory.createPaymentsHolder()
        )
    }

    companion object {
        private val log = Log.getLog(MoreTabPresenterImpl::class.java)
    }
}
