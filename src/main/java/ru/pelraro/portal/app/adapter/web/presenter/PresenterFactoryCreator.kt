/*
 * Assembles a PresenterFactoryImpl from the Portal locator. The auth manager and platform params
 * provider are global, while web config, logger and analytics are looked up by appUniqueId.
 */
package ru.pelraro.portal.app.adapter.web.presenter

import android.content.Context
import kotlin.jvm.JvmStatic
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegateImpl

object PresenterFactoryCreator {

    /**
     * Lets Java callers use PresenterFactoryCreator.createFactory without going through INSTANCE.
     */
    @JvmStatic
    fun createFactory(appUniqueId: String, context: Context): PresenterFactory {
        val authManager = Portal.authManager
        val webConfig = Portal.getLocator(appUniqueId)[WebConfig::class.java]
        val logger = Portal.getLogger(appUniqueId)
        val analytics = Portal.getAnalytics(appUniqueId)
        val paramsProvider = Portal.platformParamsProvider
        // Each factory gets its own custom tab delegate built from the given context.
        return PresenterFactoryImpl(authManager,
                CustomTabDelegateImpl(context),
                webConfig,
                logger,
                analytics,
                paramsProvider)
    }
}
