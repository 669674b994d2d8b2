package ru.pelraro.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

/**
 * Reads the accounts from the data manager once access is granted; a cancelled access is passed on
 * as LoadingEvent.Cancelled.
 */
class LoadAccountsInteractorImpl(
        private val dataManager: DataManager,
        private val accessor: InteractorAccessor
) : Interactor(), LoadAccountsInteractor {

    override val accountsState: DataChannel<LoadAccountsInteractor.AccountsState> = stateChannel()

    override val loadingEvent: DataChannel<LoadAccountsInteractor.LoadingEvent> = dataChannel()

    override fun onCreate() {
        loadAccounts()
    }

    override fun loadAccounts() {
        accessor.access({
            loadingEvent.value = LoadAccountsInteractor.LoadingEvent.Cancelled
            true
        }) {
            // Without an active login there is nothing to mark, so no state is published.
            val activeLogin = dataManager.activeLogin ?: return@access
            val accounts = dataManager.accounts.map { profile ->
                ProfileWrapper(
                        profile,
                        null,
                        dataManager.getUnreadCountFor(profile.login).toLong(),
                        dataManager.isLoginAuthorized(profile.login)
                )
            }
            accountsState.value = LoadAccountsInteractor.AccountsState(accounts, activeLogin)
        }
    }
}
