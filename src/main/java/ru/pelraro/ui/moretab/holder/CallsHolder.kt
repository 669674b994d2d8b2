/*
 * Supplies the calls entry of the more tab. The feature support provider decides whether it is
 * available. Building the entry records a shown event and attaches a click handler that navigates
 * to calls and then records the click.
 */
package ru.pelraro.ui.moretab.holder

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.ui.moretab.MoreTabListItem
import ru.pelraro.ui.moretab.MoreTabListItemsFactory
import ru.pelraro.ui.moretab.MoreTabNavigator
import ru.pelraro.util.log.Log

class CallsHolder(private val itemsFactory: MoreTabListItemsFactory,
                  private val featureSupportProvider: FeatureSupportProvider,
                  private val analytics: MailAppAnalytics,
                  private val navigator: MoreTabNavigator)
    : Holder
{
    override fun isAvailable(): Boolean {
        return featureSupportProvider.isCallsAvailable()
    }

    override fun createItem() : MoreTabListItem {
        // This fires on each build, so every loadItems that includes this entry records it again.
        analytics.moreTabCallsShown()
        return itemsFactory.createCallsItem(
                {
                    log.i("onClick!")
                    navigator.navigateToCalls()
                    analytics.moreTabOnCallsClicked()
                })
    }

    companion object {
        private val log = Log.getLog(CallsHolder::class.java)
    }
}
