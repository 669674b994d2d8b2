/*
 * Shows info messages as toasts through the owning PortalKitActivity.
 */
package ru.pelraro.portal.kit.view

import ru.pelraro.portal.kit.activity.PortalKitActivity

class ShowInfoMessageDelegate(private val portalKitActivity: PortalKitActivity) {
    fun showMessage(message: String) = portalKitActivity.showToast(message)
}
