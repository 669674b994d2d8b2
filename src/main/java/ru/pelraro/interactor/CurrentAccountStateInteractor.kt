package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel

interface CurrentAccountStateInteractor {

    /**
     * First and last name may be null when the account holds no such user data.
     */
    data class AccountInfo(val login: String, val firstName: String?, val lastName: String?)

    fun getAccountInfoChannel(): DataChannel<AccountInfo>
    fun reloadAccountState()

    /**
     * No further account changes are published after this.
     */
    fun stopObserving()
}
