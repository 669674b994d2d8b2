/*
 * Answers the portal option's questions from the portal manager. On creation it publishes, once,
 * whether the section should be shown, based on portal availability. Each checkPromoState call
 * publishes a fresh promo decision, and activatePortalMode passes straight through to the manager.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.portal.promo.PortalSectionInteractor.PromoState
import ru.pelraro.ui.portal.promo.PortalSectionInteractor.SectionState

class PortalSectionInteractorImpl(
    private val portalManager: PortalManager
) : Interactor(), PortalSectionInteractor {

    private val sectionStateChannel = stateChannel<SectionState>()
    private val promoStateChannel = stateChannel<PromoState>()

    override fun getSectionStateChannel(): DataChannel<SectionState> = sectionStateChannel
    override fun getPromoStateChannel(): DataChannel<PromoState> = promoStateChannel

    override fun onCreate() {
        // Section state is set only here, so a later change in availability is not published by
        // this instance.
        if (portalManager.isPortalAvailable()) {
            sectionStateChannel.value = SectionState.ShowSection
        } else {
            sectionStateChannel.value = SectionState.HideSection
        }
    }

    override fun activatePortalMode() {
        portalManager.activatePortalMode()
    }

    override fun checkPromoState() {
        // Example: if isPromoRequired() returns true, observers receive ShowPromo and the
        // presenter opens the drawer; false yields ShowPortalMode and immediate activation.
        if (portalManager.isPromoRequired()) {
            promoStateChannel.value = PromoState.ShowPromo
        } else {
            promoStateChannel.value = PromoState.ShowPortalMode
        }
    }
}
