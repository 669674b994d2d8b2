/*
 * Declares the contract between the accounts popup and its presenter. The presenter is told which
 * profile was picked, and the view can open the popup with a list of accounts or refresh that list
 * in place.
 */
package ru.pelraro.ui.popup.accs

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.popup.PopupContract

interface AccountsPopupPresenter : PopupContract.Presenter {
    fun onProfileSelected(profile: MailboxProfile?)

    interface View : PopupContract.View {
        fun showAccounts(accounts: List<ProfileWrapper>, activeAccount: String, animateIn: Boolean)

        fun updateAccounts(accounts: List<ProfileWrapper>, activeAccount: String, animateIn: Boolean)
    }
}
