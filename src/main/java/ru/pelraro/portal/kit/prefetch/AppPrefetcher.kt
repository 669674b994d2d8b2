/*
 * Takes the configuration's hidden app ids and asks the resolver to prefetch each one. It skips
 * the start app, the given appId, ids with no configured adapter and apps unavailable to the
 * current account.
 */
package ru.pelraro.portal.kit.prefetch

import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.portal.kit.utils.AppsUtils

class AppPrefetcher(
    private val appPrefetchResolver: AppPrefetchResolver,
    private val configuration: PortalKitConfiguration,
    private val authManager: AuthManager
) {

    fun prefetch(appId: String?) {
        val filteredAppIds = filterApps(configuration.hiddenAppIds, appId)
        filteredAppIds.forEach(::prefetchApp)
    }

    private fun prefetchApp(appId: String) {
        appPrefetchResolver.prefetchApp(appId)
    }

    /**
     * Keeps the input order. For example, hidden [a, b, c] with start app a and appId b yields [c]
     * if c has an adapter and is available. A null appId excludes nothing extra.
     */
    private fun filterApps(appIds: List<String>, appId: String?): List<String> {
        val filteredAppIds = mutableListOf<String>()
        val startAppId = configuration.startAppId
        val knownAppIds = configuration.adapters.map { it.appId }

        appIds.forEach { nextAppId ->
            if (
                nextAppId != startAppId && nextAppId != appId
                        && nextAppId in knownAppIds
                        && AppsUtils.isAppAvailable(
                    hostAccountInfo = authManager.accountInfo,
                    appId = nextAppId
                )
            ) {
                filteredAppIds.add(nextAppId)
            }
        }
        return filteredAppIds
    }
}
