/*
 * Static entry point that resolves shared services from the locator registry. Auth manager,
 * router, tracker and platform parameters always come from the locator for the fixed id
 * "PortalApp", while logger and analytics are looked up per app id. Every property re-reads the
 * locator on each access, so nothing is cached here and a missing registration throws
 * IllegalStateException at the point of use.
 */
package ru.pelraro.portal.app.adapter.di

import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.AppHostHolder
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.routing.Router
import ru.pelraro.webcomponent.params.PlatformParamsProvider

object Portal {

    @JvmStatic
    fun findAppHost(appFragment: Fragment): AppHostHolder? = appFragment.activity as? AppHostHolder

    @get:JvmStatic
    val authManager: AuthManager
        get() = getLocator("PortalApp").get(AuthManager::class.java)

    @get:JvmStatic
    val router: Router
        get() = getLocator("PortalApp").get(Router::class.java)

    @get:JvmStatic
    val portalTracker: PortalTracker
        get() = getLocator("PortalApp").get(PortalTracker::class.java)

    @get:JvmStatic
    val platformParamsProvider: PlatformParamsProvider
        get() = getLocator("PortalApp").get(PlatformParamsProvider::class.java)

    /**
     * Unlike the properties above, the id is supplied by the caller; an unknown id yields an empty
     * Locator, so get throws.
     */
    @JvmStatic
    fun getLogger(appId: String): Logger = getLocator(appId).get(Logger::class.java)

    @JvmStatic
    fun getAnalytics(appId: String): Analytics = getLocator(appId).get(Analytics::class.java)

    @JvmStatic
    fun getLocator(appId: String): Locator = LocatorRepositoryImpl.getRepository().getLocator(appId)
}
