/*
 * Supplies the clean master entry of the more tab. The feature support provider decides whether it
 * is available. Building the entry records a shown event and attaches a click handler that
 * navigates to clean master and then records the click.
 */
package ru.pelraro.ui.moretab.holder

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.ui.moretab.MoreTabListItem
import ru.pelraro.ui.moretab.MoreTabListItemsFactory
import ru.pelraro.ui.moretab.MoreTabNavigator
import ru.pelraro.util.log.Log

class CleanMasterHolder(private val itemsFactory: MoreTabListItemsFactory,
                        private val featureSupportProvider: FeatureSupportProvider,
                        private val analytics: MailAppAnalytics,
                        private val navigator: MoreTabNavigator)
    : Holder
{
    override fun isAvailable(): Boolean {
        return featureSupportProvider.isCleanMasterAvailable()
    }

    override fun createItem() : MoreTabListItem {
        // This fires on every build of the entry, so each loadItems that includes it records
        // another shown event.
        analytics.moreTabCleanMasterShown()
        return itemsFactory.createCleanMasterItem(
                {
                    log.i("onClick!")
                    navigator.navigateToCleanMaster()
                    analytics.moreTabOnCleanMasterClicked()
                })
    }

    companion object {
        private val log = Log.getLog(CleanMasterHolder::class.java)
    }
}
