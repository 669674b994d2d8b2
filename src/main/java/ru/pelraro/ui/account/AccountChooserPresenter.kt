/*
 * Presenter contract for choosing among mailbox accounts, plus the View callbacks it drives when
 * accounts load or loading is cancelled.
 */
package ru.pelraro.ui.account

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

interface AccountChooserPresenter {

    fun reload()

    fun selectAccount(account: MailboxProfile)

    fun restoreAccounts()

    interface View {

        fun onLoadingCancelled()

        fun showAccounts(accounts: List<ProfileWrapper>, activeLogin: String)
    }

}
