/*
 * Fills in every BaseComponent provider through provideSingleton, and each provider builds its
 * service from a lambda that receives one argument. Most services are looked up through Locator.
 * The account manager, configuration repository and analytics come from their own factory calls,
 * and the logger is constructed directly.
 */
package ru.pelraro.setup

import ru.pelraro.analytics.AnalyticsProvider
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Module
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class BaseModule :
    Module(), BaseComponent {

    /**
     * The service is looked up by the concrete CommonDataManager class but is exposed only as the
     * DataManager interface.
     */
    override val dataManager: AppProvider<DataManager> = provideSingleton {
        Locator.from(it).locate(CommonDataManager::class.java)
    }

    override val accountManager = provideSingleton { Authenticator.getAccountManagerWrapper(it) }

    /**
     * The lambda ignores its app argument, and both the logger tag and the Log instance use the
     * fixed name "MailApp".
     */
    override val logger: AppProvider<ru.pelraro.util.log.Logger> = provideSingleton { app -> LoggerImpl("MailApp", Log.getLog("MailApp")) }
    override val configurationRepository = provideSingleton { ConfigurationRepository.from(it) }
    override val imageLoaderRepository = provideSingleton { Locator.from(it).locate(ImageLoaderRepository::class.java) }
    /**
     * The explicit type argument makes the provider an AppProvider<MailAnalytics>, matching the
     * overridden property type.
     */
    override val analytics: AppProvider<MailAnalytics> = provideSingleton<MailAnalytics> {
        AnalyticsProvider.forClass(
            MailAnalytics::class.java,
            it
        )
    }
    override val workScheduler = provideSingleton { Locator.from(it).locate(WorkScheduler::class.java) }
    override val navigator = provideSingleton { Locator.from(it).locate(Navigator::class.java) }
    override val requestArbiter = provideSingleton { Locator.from(it).locate(RequestArbiter::class.java) }

}
