package ru.pelraro.portal

import ru.pelraro.portal.dual.ServiceModeResolver

/**
 * Whether the app runs as the portal (mail among the other apps) or as plain mail, and what of the
 * portal's entry points it shows.
 */
interface PortalManager {

    interface PortalModeListener {
        fun onPortalModeChanged(isActive: Boolean)
    }

    fun shouldShowPortalInAccountsMenu(): Boolean

    fun shouldShowPromoDialog(): Boolean

    fun shouldShowToggle(): Boolean

    fun shouldShowChooseAppsButton(): Boolean

    fun isPortalActive(): Boolean

    fun activatePortalMode()

    fun leavePortalMode()

    fun togglePortalMode()

    fun matchesSecretPhrase(phrase: String): Boolean

    fun getServiceModeResolver(): ServiceModeResolver

    /*
     * The names the screens ask the same things by.
     */

    fun isPortalEnabled(): Boolean = isPortalActive()

    fun isPortalModeEnabled(): Boolean = isPortalActive()

    fun isMailPortalEnabled(): Boolean = isPortalActive()

    fun isEnabled(): Boolean = isPortalActive()

    fun isPortalAvailable(): Boolean = shouldShowPortalInAccountsMenu()

    fun isPortalAppsChooserEnabled(): Boolean = shouldShowChooseAppsButton()

    fun isPromoRequired(): Boolean = shouldShowPromoDialog()

    fun enablePortal() = activatePortalMode()

    fun disablePortal() = leavePortalMode()

    fun isSecretPhrase(phrase: String): Boolean = matchesSecretPhrase(phrase)

    /**
     * The secret phrase typed in the search switches the portal mode.
     */
    fun onSecretPhraseEntered() = togglePortalMode()
}

/**
 * The set-up reads the portal's availability as a property.
 */
val PortalManager.isPortalAvailable: Boolean
    get() = isPortalAvailable()
