/*
 * Builds an InteractorFactoryImpl for one activity. It gathers managers, repositories,
 * configuration and a permission interactor from the application context, then passes them,
 * together with the caller's obtainer and accessor, to the factory's constructor. The creator
 * keeps no state between calls, and every dependency is looked up again on each call to create.
 */
package ru.pelraro.interactor

import android.app.Activity
import android.app.Application
import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl
import ru.pelraro.logic.paymentcenter.PaymentCenterManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.logic.unpaidbills.UnpaidBillsStorage
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.utils.Locator

object InteractorFactoryCreator {

    @JvmStatic
    fun create(
        activity: Activity,
        interactorObtainer: InteractorObtainer,
        interactorAccessor: InteractorAccessor,
    ): InteractorFactory {
        // All lookups below use the application context, so the factory never receives the
        // activity itself.
        val context: Context = activity.applicationContext
        val dataManager = CommonDataManager.from(context)
        val analyticsFactory: MailAppAnalytics = MailAppDependencies.analytics(context)
        val configProvider: ConfigurationRepository = ConfigurationRepositoryImpl.from(context)
        // Configuration is read once here, and the same object goes to both the unpaid-bills
        // provider and the factory.
        val configuration = configProvider.configuration
        val paymentCenterManager = PaymentCenterManager.getInstance(context)
        val dynamicFeatureRepository = DynamicFeatureRepository.getInstance(context)
        // The split install manager is created from the data manager's application rather than
        // from the context above.
        val splitInstallManager = SplitInstallManagerFactory.create(dataManager.application)
        // This cast requires the application context to be a MailApplication; any other
        // application class makes create fail with a ClassCastException.
        val accountManager = (context as MailApplication).accountManagerWrapper
        val featureSupportProvider = FeatureSupportProviderImpl(dataManager, context)
        // The created interactor is later cast to PermissionManager for the factory, so whatever
        // createPermissionInteractor returns must also implement that type.
        val permissionInteractor = PermissionInteractorFactory((context as Application), interactorObtainer).createPermissionInteractor()
        val portalManager: PortalManager = Locator.from(context).locate(PortalManager::class.java)
        val lastSeenManager: LastSeenManager = Locator.from(context).locate(LastSeenManager::class.java)
        // Unpaid-bill info combines persisted storage with the configuration read above.
        val unpaidBillsInfoProvider = UnpaidBillsInfoProvider(UnpaidBillsStorage(context), configuration)
        // Arguments are positional, so their order must match the InteractorFactoryImpl
        // constructor.
        return InteractorFactoryImpl(
            interactorObtainer,
            interactorAccessor,
            dataManager,
            configuration,
            featureSupportProvider,
            analyticsFactory,
            unpaidBillsInfoProvider,
            dynamicFeatureRepository,
            splitInstallManager,
            paymentCenterManager,
            activity.applicationContext.contentResolver,
            accountManager,
            MyTargetAdsManagerImpl.from(context),
            DirectoryRepository.from(context),
            permissionInteractor as PermissionManager,
            portalManager,
            lastSeenManager
        )
    }
}
