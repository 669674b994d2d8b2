/*
 * Records a session by sending a screen-view event through the portal tracker.
 */
package ru.pelraro.portal.kit.presenter

import ru.pelraro.portal.kit.utils.PortalTrackerImpl

internal class KitActivityPresenterImpl(
    private val portalTracker: PortalTrackerImpl
) : KitActivityPresenter {

    override fun trackSession() {
        portalTracker.trackScreenView()
    }
}
