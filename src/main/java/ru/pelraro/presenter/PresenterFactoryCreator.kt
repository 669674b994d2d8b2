/*
 * Assembles a PresenterFactoryImpl for one activity by gathering app-wide services, a
 * split-install manager and a scanner navigator, then passing them all in. Each call builds new
 * FeatureSupportProviderImpl and ScannerNavigatorImpl objects, while the remaining services are
 * fetched by context.
 */
package ru.pelraro.presenter

import android.app.Activity

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory

import kotlin.jvm.JvmStatic

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.dynamicfeature.scanner.ScannerNavigatorImpl
import ru.pelraro.interactor.FeatureSupportProviderImpl
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.PortalManager
import ru.pelraro.utils.Locator

object PresenterFactoryCreator {

    /**
     * JvmStatic lets Java callers invoke create directly on PresenterFactoryCreator.
     */
    @JvmStatic
    fun create(activity: Activity, interactorFactory: InteractorFactory): PresenterFactory {
        // The service lookups below get the application context, and the activity itself goes only
        // to the navigator and the factory.
        val context = activity.applicationContext

        val dataManager = CommonDataManager.getInstance(context)
        val analytics = MailAppDependencies.analytics(context)
        val configurationRepository = ConfigurationRepositoryImpl.getInstance(context)
        val dynamicFeatureRepository = DynamicFeatureRepository.getInstance(context)
        // Created from dataManager.application, so CommonDataManager must be obtained first.
        val splitInstallManager = SplitInstallManagerFactory.create(dataManager.application)
        val featureSupportProvider = FeatureSupportProviderImpl(dataManager, context)
        // Needs the split-install manager and the repository's scannerProvider, so it is built
        // after both.
        val scannerNavigator = ScannerNavigatorImpl(
            activity,
            splitInstallManager,
            dynamicFeatureRepository.scannerProvider
        )
        val bonusManager = BonusManager.getBonusManager(context)
        val portalManager: PortalManager = Locator.from(context).locate(PortalManager::class.java)
        return PresenterFactoryImpl(
            activity,
            interactorFactory,
            analytics,
            dataManager,
            configurationRepository,
            dynamicFeatureRepository,
            scannerNavigator,
            bonusManager,
            portalManager,
            featureSupportProvider
        )
    }
}
