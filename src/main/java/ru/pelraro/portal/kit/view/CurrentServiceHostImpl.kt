/*
 * Implements CurrentServiceHost: reset hides the fragments manager's current fragment.
 */
package ru.pelraro.portal.kit.view

import ru.pelraro.portal.kit.PortalKitFragmentsManager

class CurrentServiceHostImpl(private val fragmentsManager: PortalKitFragmentsManager) : CurrentServiceHost {
    override fun reset() = fragmentsManager.hideCurrent()
}
