/*
 * Presenter that pushes unread-mail state and current-account info from two interactors into the
 * bottom app bar view. It subscribes to both channels when constructed and keeps them until
 * stopObserving is called. The new-email popup is not tied to those channels: it is shown or
 * hidden from configuration each time updateNewEmailPopup is called.
 */
package ru.pelraro.ui.presenter

import ru.pelraro.config.Configuration
import ru.pelraro.interactor.InteractorFactory

class BottomAppBarPresenterImpl(
        interactorFactory: InteractorFactory,
        private val view: BottomAppBarPresenter.View,
        private val configuration: Configuration) : BottomAppBarPresenter {

    private val unreadMessagesStateInteractor = interactorFactory.createUnreadMessagesStateInteractor()
    private val accountStateInteractor = interactorFactory.createCurrentAccountStateInteractor()

    /**
     * Subscriptions start during construction, so the view must be ready to receive calls before
     * this presenter is created.
     */
    init {
        unreadMessagesStateInteractor.stateChannel.subscribe {
            setNewEmailVisible(it.isUnread())
        }
        accountStateInteractor.getAccountInfoChannel().subscribe {
            view.setAccountName(it.login)
        }
    }

    override fun stopObserving() {
        unreadMessagesStateInteractor.stopObserving()
        accountStateInteractor.stopObserving()
    }

    /**
     * Unread state drives the visibility of the whole view; INVISIBLE keeps its layout space.
     */
    private fun setNewEmailVisible(visible: Boolean) = if (visible) {
        view.setVisibility(android.view.View.VISIBLE)
    } else {
        view.setVisibility(android.view.View.INVISIBLE)
    }

    override fun updateNewEmailPopup() {
        if (configuration.newEmailPopupConfig.isEnabled) view.showNewEmailPopup()
        else view.hideNewEmailPopup()
    }
}
