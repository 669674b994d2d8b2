/*
 * Creates the more tab holders, passing each one only the dependencies its constructor takes.
 * dataManager and both unpaid bills collaborators reach only the payments holder.
 */
package ru.pelraro.ui.moretab.holder

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsFormatter
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.ui.moretab.MoreTabListItemsFactory
import ru.pelraro.ui.moretab.MoreTabNavigator

/**
 * Its three creation methods are not marked override, so callers use this concrete class, as the
 * presenter does. Each call returns a new holder instance.
 */
class HolderFactoryImpl(private val dataManager: DataManager,
                        private val itemsFactory: MoreTabListItemsFactory,
                        private val featureSupportProvider: FeatureSupportProvider,
                        private val analytics: MailAppAnalytics,
                        private val navigator: MoreTabNavigator,
                        private val unpaidBillsInfoProvider: UnpaidBillsInfoProvider,
                        private val unpaidBillsFormatter: UnpaidBillsFormatter)
    : HolderFactory
{
    fun createCleanMasterHolder() : CleanMasterHolder {
        return CleanMasterHolder(itemsFactory, featureSupportProvider, analytics, navigator)
    }

    fun createCallsHolder() : CallsHolder {
        return CallsHolder(itemsFactory, featureSupportProvider, analytics, navigator)
    }

    fun createPaymentsHolder() : PaymentsHolder {
        return PaymentsHolder(dataManager, itemsFactory, featureSupportProvider, analytics, navigator, unpaidBillsInfoProvider, unpaidBillsFormatter)
    }
}
