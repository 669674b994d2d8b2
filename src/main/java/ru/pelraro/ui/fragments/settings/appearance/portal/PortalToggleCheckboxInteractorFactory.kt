/*
 * Makes checkbox rows built through this factory use the portal toggle interactor instead of a
 * preference-backed one, so prefKey and defaultValue are accepted but not used. The interactor is
 * requested from interactorObtainer under its class. The lambda builds it from the portal manager
 * found through the Locator and from the analytics object.
 */
package ru.pelraro.ui.fragments.settings.appearance.portal

import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.PortalManager
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.utils.Locator

class PortalToggleCheckboxInteractorFactory(
    private val fragment: Fragment
) : ItemsInteractorFactoryImpl(fragment) {

    override fun createCheckboxItemInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor =
        createPortalToggleInteractor(prefKey, defaultValue)

    fun createPortalToggleInteractor(prefKey: String, defaultValue: Boolean): PortalToggleCheckboxInteractor {
        // Both dependencies are resolved on every call, before the obtainer is asked for the
        // interactor.
        val portalManager = Locator.from(fragment.context).locate(PortalManager::class.java)
        val analytics: MailAppAnalytics = MailAppDependencies.analytics(fragment.requireContext())
        return interactorObtainer.get(PortalToggleCheckboxInteractor::class.java) {
            PortalToggleCheckboxInteractor(portalManager, analytics)
        }
    }
}
