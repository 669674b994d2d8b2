/*
 * Defines the contract between the new-email popup and its view. The presenter receives clicks on
 * contacts and on fixed actions. The view renders the contact list and opens compose or creation
 * screens. onShowRequested defaults to isDismissible.
 */
package ru.pelraro.ui.popup.email

import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.PopupContract

interface NewEmailPopupPresenter: PopupContract.Presenter {

    interface View: PopupContract.View {
        fun showContacts(contacts: List<ContactModel>, actions: Set<NewEmailPopup.Actions>, animate: Boolean)
        fun updateContacts(contacts: List<ContactModel>, actions: Set<NewEmailPopup.Actions>)
        /**
         * A null email opens compose with no recipient; way records which popup entry led there.
         */
        fun openNewEmail(email: String?, way: WayToOpenNewEmail)
        fun showCreateEvent()
        fun showCreateTask()
        fun showCreateCall()
    }

    fun onContactClicked(contact: ContactModel, position: Int)
    fun onCreateNewTaskClicked()
    fun onCreateNewEventClicked()
    fun onCreateCallClicked()
    fun onEmailToMyselfClicked()
    fun onWriteNewEmailClicked()

    /**
     * The implementation does this work under isDismissible (shows the popup or opens compose).
     */
    fun onShowRequested(): Boolean = isDismissible()
}
