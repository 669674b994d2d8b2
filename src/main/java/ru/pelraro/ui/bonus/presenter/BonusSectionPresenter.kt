/*
 * Presenter contract for the bonus section: section lifecycle events come in, display commands go
 * out to View. Analytics has no members.
 */
package ru.pelraro.ui.bonus.presenter

import ru.pelraro.logic.bonus.BonusManager

interface BonusSectionPresenter {

    fun onSectionShown()

    fun onSectionHidden()

    fun onOfflineChanged(isOffline: Boolean)

    fun stop()

    interface View {

        fun hideSpinner()

        fun showPromo(promoInfo: BonusManager.PromoInfo)

        fun hidePromo()

        fun showContent()

        fun showOffline()

        fun hideBadge()
    }

    interface Analytics

}
