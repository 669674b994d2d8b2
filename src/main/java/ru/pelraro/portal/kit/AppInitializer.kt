/*
 * Sets up each app adapter the first time it is seen. The app gets a logger tagged with its appId
 * and analytics scoped to it. Both are registered in that app's Portal locator, plus the WebConfig
 * for a web app, and then the context is attached. Since initializedApps is keyed by appId, a
 * later call with the same id does nothing, even with a different adapter.
 */
package ru.pelraro.portal.kit

import android.content.Context
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.BaseWebAppAdapter
import ru.pelraro.portal.app.adapter.web.config.WebConfig

class AppInitializer(
    private val context: Context,
    private val logger: Logger,
    private val analytics: Analytics
) {
    private val initializedApps = HashSet<String>()

    fun initialize(appAdapter: AppAdapter) {
        // add returns false for an id already seen, which skips the whole block.
        if (initializedApps.add(appAdapter.appId)) {
            val appLogger = logger.withTag(appAdapter.appId)
            val appAnalytics = analytics.withScope(appAdapter.appId)
            Portal.getLocator(appAdapter.appId).register(Logger::class.java, appLogger)
            Portal.getLocator(appAdapter.appId).register(Analytics::class.java, appAnalytics)
            // A web app's screens (its fragment, BaseWebAuthActivity) read its config there.
            if (appAdapter is BaseWebAppAdapter) {
                Portal.getLocator(appAdapter.appId).register(WebConfig::class.java, appAdapter.webConfig)
            }
            appAdapter.attachContext(context)
        }
    }
}
