/*
 * Contract between the bottom app bar's presenter and its view, covering visibility, account name
 * and new-email popup.
 */
package ru.pelraro.ui.presenter

interface BottomAppBarPresenter {
    fun stopObserving()
    fun updateNewEmailPopup()

    interface View {
        fun setVisibility(visibility: Int)
        fun setAccountName(accountName: String)
        fun hideNewEmailPopup()
        fun showNewEmailPopup()
    }
}
