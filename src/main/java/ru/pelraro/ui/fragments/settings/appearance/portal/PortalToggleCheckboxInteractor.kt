/*
 * Drives the portal checkbox from the portal manager's enabled flag. The flag is written to the
 * checked channel on creation and read again after each toggle. The toggle switches the portal
 * through the manager and reports the requested state to analytics.
 */
package ru.pelraro.ui.fragments.settings.appearance.portal

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.PortalManager
import ru.pelraro.settings.items.checkbox.CheckboxInteractor

class PortalToggleCheckboxInteractor(
    private val portalManager: PortalManager,
    private val analytics: MailAppAnalytics
) : Interactor(), CheckboxInteractor {

    private val channel = stateChannel<Boolean>()

    override val checkedChannel: DataChannel<Boolean> = channel

    override fun onCreate() {
        checkedChannel.value = isPortalEnabled()
    }

    override fun toggle() {
        val isEnabled = isPortalEnabled()
        if (isEnabled) {
            portalManager.disablePortal()
        } else {
            portalManager.enablePortal()
        }
        // Read back from the manager rather than taken as !isEnabled, so the box shows the state
        // the manager actually reports.
        checkedChannel.value = isPortalEnabled()
        // Reports the requested state: if the portal was enabled, false is sent.
        analytics.onPortalEnableButtonInSettingsClicked(!isEnabled)
    }

    private fun isPortalEnabled() = portalManager.isPortalEnabled()
}
