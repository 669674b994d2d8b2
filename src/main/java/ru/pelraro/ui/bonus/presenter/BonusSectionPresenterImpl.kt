/*
 * Drives the bonus section from account state and the bonus feature flag. Once the section is
 * shown it observes the account info channel, then asks for a reload. Each AccountInfo that
 * arrives leads to renderAccount, which shows the promo or the offline view. Hiding the section
 * and offline changes go to the analytics wrapper, and stop clears promos in both the view and
 * BonusManager.
 */
package ru.pelraro.ui.bonus.presenter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.CurrentAccountStateInteractor
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.bonus.BonusManager

class BonusSectionPresenterImpl(
    interactorFactory: InteractorFactory,
    analytics: MailAppAnalytics,
    private val view: BonusSectionPresenter.View,
    private val bonusManager: BonusManager
) : BonusSectionPresenter {

    private val analytics: BonusSectionAnalytics = BonusSectionAnalytics(analytics)
    private val accountInteractor = interactorFactory.createCurrentAccountStateInteractor()

    override fun onSectionShown() {
        // Each emitted AccountInfo is destructured into login, first name and last name and
        // rendered. The reload after this line is what prompts fresh values.
        accountInteractor.getAccountInfoChannel().observe { (login, firstName, lastName): CurrentAccountStateInteractor.AccountInfo -> renderAccount(login, firstName, lastName) }
        accountInteractor.reloadAccountState()
    }

    override fun stop() {
        view.hidePromo()
        bonusManager.hideAllPromos()
        view.showContent()
    }

    private fun renderAccount(accountLogin: String, firstName: String?, lastName: String?) {
        // Only the feature flag decides the outcome. When it is on, the promo data comes from
        // BonusManager at the moment of rendering.
        if (bonusManager.isBonusFeatureEnabled()) {
            view.showPromo(bonusManager.getPromoInfo())
        } else {
            view.showOffline()
        }
    }

    /**
     * Clears the spinner and badge, sends the promo-clicked event, then tells BonusManager to hide
     * the promo view.
     */
    override fun onSectionHidden() {
        view.hideSpinner()
        view.hideBadge()
        analytics.sendPromoClicked()
        bonusManager.hidePromoView()
    }

    override fun onOfflineChanged(isOffline: Boolean) {
        analytics.sendOfflineOpened(isOffline)
    }

    /**
     * Narrows MailAppAnalytics down to the two bonus events this presenter sends.
     */
    private class BonusSectionAnalytics(private val analytics: MailAppAnalytics) :
        BonusSectionPresenter.Analytics {

        fun sendOfflineOpened(isOffline: Boolean) {
            analytics.sendBonusOfflineOpenedAnalytic(isOffline)
        }

        fun sendPromoClicked() {
            analytics.sendBonusPromoViewClickedAnalytic()
        }
    }
}
