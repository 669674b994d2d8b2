/*
 * Decides whether a dual-mode service may run in its own mode: it is rejected only when portal
 * mode is on and the portal app map contains the service's portal id.
 */
package ru.pelraro.logic.portal

import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.dual.ServiceModeResolver
import ru.pelraro.portal.dual.ServiceWithDualMode
import ru.pelraro.portal.kit.PortalKit

class ServiceModeResolverImpl(private val portalManager: PortalManager, primaryMode: Boolean) : ServiceModeResolver {

    private val primaryAppsMode: Boolean

    init {
        primaryAppsMode = primaryMode
    }

    override fun accepts(service: ServiceWithDualMode): Boolean {
        // Example: with portal mode off this returns true for any service; with it on, CALENDAR is
        // rejected if "Calendar" is a key of the portal apps.
        return !portalManager.isPortalActive() || !isServiceInPortalMap(service)
    }


    private fun isServiceInPortalMap(mode: ServiceWithDualMode): Boolean {
        return getPortalApps().containsKey(mode.portalServiceId)
    }

    private fun getPortalApps(): Map<String?, TabAppAdapter> {
        // The mode is fixed at construction. When it is off, only TabAppAdapter entries are kept
        // and keyed by appId, and a later adapter with the same appId replaces an earlier one.
        return if (primaryAppsMode) {
            PortalKit.appsRepository.apps
        } else {
            PortalKit.configuration.adapters.filterIsInstance<TabAppAdapter>().associateBy { it.appId }
        }
    }
}
