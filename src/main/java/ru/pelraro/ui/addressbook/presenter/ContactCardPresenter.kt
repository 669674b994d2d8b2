/*
 * Declares the contact-card contract: the presenter receives user actions and main-info clicks,
 * and its View has one method per thing the card can render or open, such as the name, actions,
 * info sections, call screen, filter window and toast, message search and e-mail compose.
 */
package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.MainInfoItem

interface ContactCardPresenter {

    fun onAction(action: Action)

    fun onMainInfoItemClick(mainInfoItem: MainInfoItem)

    interface View {

        fun showContactInfo(contactInfo: ContactInfo)

        fun showLastSeen(lastSeenViewState: LastSeenViewState)

        fun showActions(actions: List<Action>)

        fun showMainInfo(items: List<MainInfoItem>)

        fun showAdditionalInfo(items: List<AdditionalInfoItem>)

        // lastSeenViewState is nullable, so the view has to handle a call opened before any
        // last-seen value has arrived.
        fun showCallScreen(video: Boolean, contactInfo: ContactInfo, lastSeenViewState: LastSeenViewState?)

        fun showFilterWindow(from: String, to: String)

        fun showFilterToast(filterAlreadyExistSize: Int, alreadyExistFroms: String)

        fun showName(name: String)

        fun showNoActions()

        fun showMessagesSearch(param: String)

        fun showWriteEmail(param: String)

        fun showNoAdditionalInfo()

        fun showMoreMenu()

        fun showAction(item: Action)
    }
}
