/*
 * Drives the accounts popup from a LoadAccountsInteractor, reading the current account list from
 * the interactor's state. It decides whether the popup may open from the AccountPopupConfig and
 * the active login. It reports views, clicks, updates and cancellations to analytics. New
 * interactor states refresh the open popup until a profile is picked, and a cancelled load closes
 * the popup with animation.
 */
package ru.pelraro.ui.popup.accs

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.interactor.LoadAccountsInteractor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.popup.PopupContract
import java.util.ArrayList

internal class AccountsPopupPresenterImpl(interactorFactory: InteractorFactory,
                                          private val view: AccountsPopupPresenter.View,
                                          private val dataManager: DataManager,
                                          private val accountSelectionListener: AccountSelectionListener,
                                          private val accountsPopupConfig: Configuration.AccountPopupConfig,
                                          private val analytics: MailAppAnalytics) : AccountsPopupPresenter {
    /**
     * Set when a profile is picked and cleared when isDismissible opens the popup, so state
     * updates stop refreshing a popup that is closing after a selection.
     */
    private var profileSelected: Boolean = false

    /**
     * Read from the interactor's latest state on every access; it is an empty list until a state
     * exists.
     */
    private val accounts: List<ProfileWrapper>
        get() = (loadAccountsInteractor.accountsState.value as LoadAccountsInteractor.AccountsState?)?.accounts ?: ArrayList()

    /**
     * Declared before the init block, so it is already created when the observers below are
     * registered.
     */
    private val loadAccountsInteractor: LoadAccountsInteractor = interactorFactory.createLoadAccountsInteractor()

    init {
        loadAccountsInteractor.loadingEvent.observe {
            if (it is LoadAccountsInteractor.LoadingEvent.Cancelled) {
                view.setPopupVisible(true)
            }
        }

        loadAccountsInteractor.accountsState.observe {
            // Refreshes only an open popup, and never after a selection.
            if (view.isAnimating() && !profileSelected) {
                view.updateAccounts(it.accounts, it.activeLogin, false)
                trackAccountsUpdated()
            }
        }
    }


    override fun onProfileSelected(profile: MailboxProfile?) {
        profileSelected = true
        // The popup is closed before the listener switches accounts.
        view.setPopupVisible(true)

        // The profile must be non-null and present in the current list. Its zero-based position
        // (the third row gives 2) and whether it has unread mail go to analytics.
        val index = accounts.indexOfFirst { it.login == profile?.login }
        val accountHasUnreadMessages = accounts[index].unreadCounter > 0L

        trackAccountClicked(index, accountHasUnreadMessages)

        accountSelectionListener.onAccountSelected(profile!!)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Starts a load on every call; the list shown right away is whatever state already exists,
        // and later states arrive through the observer.
        loadAccountsInteractor.loadAccounts()

        val activeAccount = dataManager.activeLogin

        // Reopens the popup without animation, and only for a restored shown state with a known
        // active login.
        if (visible && activeAccount != null) {
            view.showAccounts(accounts, activeAccount, false)
        }
    }

    override fun isDismissible(): Boolean {
            val accounts = accounts
            val activeAccount = dataManager.activeLogin
            // Opening needs the feature enabled, enough accounts and an active login. For example,
            // with minAccountsCount 2 and one account, it returns false and shows nothing.
            if (accountsPopupConfig.isEnabled && accounts.size >= accountsPopupConfig.minAccountsCount && activeAccount != null) {
                profileSelected = false
                view.showAccounts(accounts, activeAccount, true)

                val accountsHasUnreadMessages = accounts.any { it.unreadCounter > 0L }
                trackPopupView(accounts.size, accountsHasUnreadMessages)
                return true
            }
            return false
        }

    private fun trackPopupView(accountCount: Int, hasUnreadMessages: Boolean) {
        analytics.accountsPopupView(accountCount, hasUnreadMessages)
    }

    private fun trackAccountClicked(accountNumber: Int, hasUnreadMessages: Boolean) {
        analytics.accountsPopupAccountClicked(accountNumber, hasUnreadMessages)
    }

    private fun trackAccountsUpdated() {
        analytics.accountsPopupAccountsUpdated()
    }

    override fun onCancel(way: PopupContract.CancelWay) {
        // Only records the cancel way; closing the popup is left to the view.
        analytics.accountsPopupCancelled(way.toString())
    }
}
