/*
 * Assembles a MoreTabPresenterImpl from app services and binds it to the given view.
 */
package ru.pelraro.ui.moretab

import android.app.Activity

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.interactor.FeatureSupportProviderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsFormatter
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.logic.unpaidbills.UnpaidBillsStorage

internal class MoreTabPresenterFactoryImpl(private val activity: Activity): MoreTabPresenterFactory {

    /**
     * Each call builds a new presenter with its own collaborators. All of them get the application
     * context except the navigator, which receives the activity itself to start screens from. The
     * presenter and the feature support provider share one dataManager, and the unpaid-bills
     * provider pairs UnpaidBillsStorage with a configuration snapshot taken at this moment.
     */
    override fun createPresenter(view: MoreTabPresenter.View): MoreTabPresenter {
        val dataManager = CommonDataManager.from(activity.applicationContext)
        val analytics = MailAppDependencies.analytics(activity.applicationContext)
        return MoreTabPresenterImpl(
                dataManager,
                MoreTabListItemsFactoryImpl(activity.applicationContext),
                FeatureSupportProviderImpl(dataManager, activity.applicationContext),
                analytics,
                MoreTabNavigatorImpl(activity),
                UnpaidBillsInfoProvider(UnpaidBillsStorage(activity.applicationContext),
                        ConfigurationRepositoryImpl.from(activity.applicationContext).configuration),
                UnpaidBillsFormatter(activity.applicationContext),
                view
        )
    }
}
