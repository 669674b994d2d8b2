package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

/**
 * Loads the accounts that the account lists show, with the active login, and reports a cancelled
 * load.
 */
interface LoadAccountsInteractor {

    val accountsState: DataChannel<AccountsState>

    val loadingEvent: DataChannel<LoadingEvent>

    fun accountsState(): DataChannel<AccountsState> = accountsState

    fun loadingEvents(): DataChannel<LoadingEvent> = loadingEvent

    fun loadAccounts()

    fun reload() = loadAccounts()

    data class AccountsState(val accounts: List<ProfileWrapper>, val activeLogin: String) {

        fun accounts(): List<ProfileWrapper> = accounts

        fun activeLogin(): String = activeLogin
    }

    sealed class LoadingEvent {
        object Cancelled : LoadingEvent()
    }
}
