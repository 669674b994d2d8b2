/*
 * Contract for the portal option's state: two sealed state types, each with exactly two singleton
 * cases, travel on separate channels, and two commands trigger either evaluation or activation.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.march.channel.DataChannel

interface PortalSectionInteractor {

    sealed class SectionState {
        object ShowSection : SectionState()
        object HideSection : SectionState()
    }

    sealed class PromoState {
        object ShowPromo : PromoState()
        object ShowPortalMode : PromoState()
    }

    fun getSectionStateChannel(): DataChannel<SectionState>
    fun getPromoStateChannel(): DataChannel<PromoState>

    fun activatePortalMode()
    fun checkPromoState()
}
