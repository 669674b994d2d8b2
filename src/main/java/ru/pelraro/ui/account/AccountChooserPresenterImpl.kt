/*
 * Presents the account list for the chooser. On creation it subscribes to the load interactor's
 * loading events and account state. Each state is cached as the active login and account list,
 * then pushed to the view. reload() asks the interactor for fresh data, which arrives through that
 * state observer. selectAccount notifies the selection listener only for a login other than the
 * one last selected. restoreAccounts re-shows the cached list without loading again.
 */
package ru.pelraro.ui.account

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.interactor.LoadAccountsInteractor
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

class AccountChooserPresenterImpl(
    private val view: AccountChooserPresenter.View,
    private val accountSelectionListener: AccountSelectionListener,
    interactorFactory: InteractorFactory,
) : AccountChooserPresenter {

    private val loadAccountsInteractor = interactorFactory.createLoadAccountsInteractor()

    /**
     * Login last chosen or shown as active; selectAccount compares against it to suppress repeat
     * notifications.
     */
    private var selectedLogin: String? = null
    private var activeLogin: String? = null
    private var accounts: List<ProfileWrapper>? = null

    init {
        loadAccountsInteractor.loadingEvents().observe { event ->
            when (event) {
                is LoadAccountsInteractor.LoadingEvent.Cancelled -> {
                    view.onLoadingCancelled()
                }
            }
        }

        loadAccountsInteractor.accountsState().observe { state ->
            selectedLogin = state.activeLogin()
            activeLogin = state.activeLogin()
            accounts = state.accounts()
            view.showAccounts(
                accounts = state.accounts(),
                activeLogin = state.activeLogin()
            )
        }
    }

    override fun reload() {
        loadAccountsInteractor.reload()
    }

    override fun selectAccount(mailboxProfile: MailboxProfile) {
        // Example: the active login is a@x; tapping a@x does nothing, tapping b@x notifies the
        // listener once, and further taps on b@x are ignored.
        if (selectedLogin != mailboxProfile.login) {
            selectedLogin = mailboxProfile.login
            accountSelectionListener.onAccountSelected(mailboxProfile)
        }
    }

    override fun restoreAccounts() {
        // Local copies let the null checks smart-cast these mutable properties.
        val activeLogin = activeLogin
        val accounts = accounts
        if (activeLogin != null && accounts != null) {
            selectedLogin = activeLogin
            view.showAccounts(accounts = accounts, activeLogin = activeLogin)
        } else {
            // With nothing cached, the selection is cleared so the next tap on any account
            // notifies the listener.
            selectedLogin = null
        }
    }

}
