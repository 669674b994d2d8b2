/*
 * Drives the portal option row from two interactor channels. Section state decides which view
 * method runs for the row. onClick asks the interactor to evaluate the promo, and the resulting
 * promo state either opens the accounts drawer with promo analytics or switches portal mode on
 * directly. Both observers are attached in init, before any click can reach onClick.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PortalOptionPresenterImpl")
class PortalOptionPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: PortalOptionPresenter.View,
    private val analytics: MailAppAnalytics
) : PortalOptionPresenter {

    companion object {
        private val log = Log.getLog(PortalOptionPresenterImpl::class.java)
    }

    private val sectionInteractor = interactorFactory.createPortalSectionInteractor()

    init {
        sectionInteractor.getSectionStateChannel().observe { state ->
            if (state is PortalSectionInteractor.SectionState.ShowSection) {
                view.showSection()
            } else if (state is PortalSectionInteractor.SectionState.HideSection) {
                view.hideSection()
            }
        }
        sectionInteractor.getPromoStateChannel().observe { state ->
            if (state is PortalSectionInteractor.PromoState.ShowPromo) {
                log.i("Showing promo dialog")
                view.showAccountsDrawer()
                // The boolean records whether the click led to the promo (true) or straight to
                // portal mode (false).
                analytics.onPortalOptionInAccountsMenuClicked(true)
                analytics.onPortalModePromoDialogShown()
            } else if (state is PortalSectionInteractor.PromoState.ShowPortalMode) {
                log.i("Activating portal mode immediately")
                analytics.onPortalOptionInAccountsMenuClicked(false)
                // Activation goes back through the interactor, so a click follows the path
                // onClick, checkPromoState, promo channel, activatePortalMode.
                sectionInteractor.activatePortalMode()
            }
        }
    }

    override fun onClick() {
        log.i("onClick!")
        // Nothing is returned here; the outcome comes back through the promo channel observer in
        // init.
        sectionInteractor.checkPromoState()
    }
}
