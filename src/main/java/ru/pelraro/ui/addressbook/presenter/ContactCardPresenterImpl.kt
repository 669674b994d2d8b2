/*
 * Drives the contact card for one ContactInfo. Construction creates an interactor for that
 * contact, subscribes each interactor stream to a view method or a render helper, and shows a name
 * right away. User actions arrive through onAction and either open a view screen straight from the
 * contact's fields or ask the interactor to act, with results returning through the subscriptions.
 * startCall and renderActions read a stream's current value instead of waiting for a new one.
 */
package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.MainInfoItem

class ContactCardPresenterImpl(private val view: ContactCardPresenter.View,
                               interactorFactory: InteractorFactory,
                               private val contact: ContactInfo) : ContactCardPresenter {

    private val interactor: ContactInfoInteractor = interactorFactory.createContactInfoInteractor(contact).apply {
        observeSaveContact().observe { view.showContactInfo(it.contactInfo) }
        observeLastSeen().observe { result -> view.showLastSeen(result.lastSeenInfo) }
        observeFilterWindow().observe {
            state -> view.showFilterWindow(state.login, state.email)
        }
        observeFilterToast().observe {
            state -> view.showFilterToast(state.filterAlreadyExistSize, state.alreadyExistFroms)
        }
        observeActions().observe { result -> renderActions(result) }
        observeActionResult().observe { result -> view.showAction(result) }
        observeAdditionalInfo().observe { result -> renderAdditionalInfo(result) }
        observeMainInfo().observe { result -> view.showMainInfo(result) }
        
        // Fall back to the e-mail when the contact has no name
        val name = if(contact.name.isNotEmpty()) {
            contact.name
        } else {
            contact.email
        }
        // contact.email may be null, so when the name is empty and there is no e-mail, showName is
        // skipped.
        if(name != null) {
            view.showName(name)
        }
    }

    /**
     * Each listed action maps to one helper; any other Action value falls into the empty else
     * branch and does nothing.
     */
    override fun onAction(action: Action) {
        when(action) {
            Action.WRITE_EMAIL -> writeEmail()
            Action.VOICE_CALL -> voiceCall()
            Action.VIDEO_CALL -> videoCall()
            Action.TURN_ON_NOTIFICATION -> updateNotifications(false)
            Action.TURN_OFF_NOTIFICATION -> updateNotifications(true)
            Action.ADD_FILTER -> addFilter()
            Action.FIND_FOR_MESSAGES -> findMessages()
            Action.SAVE_CONTACT -> saveContact()
            Action.MORE -> showMore()
            else -> {
            }
        }
    }

    override fun onMainInfoItemClick(mainInfoItem: MainInfoItem) {

    }

    private fun renderActions(actions: List<Action>) {
        if(actions.isNotEmpty()) {
            view.showActions(actions)
        } else if (interactor.observeActionResult().currentValue() == null) {
            view.showNoActions()
        }
    }

    private fun renderAdditionalInfo(items: List<AdditionalInfoItem>) {
        if(items.isNotEmpty()) {
            view.showAdditionalInfo(items)
        } else {
            view.showNoAdditionalInfo()
        }
    }

    private fun updateNotifications(enable: Boolean) {
        interactor.setSuggestionEnabled(enable)
    }

    private fun writeEmail() {
        // Prefers contact.full; the e-mail is used only when full is null, and nothing is shown
        // when both are null.
        contact.full?.let{ view.showWriteEmail(it) } ?: contact.email?.let { view.showWriteEmail(it) }
    }

    private fun voiceCall() {
        startCall(false)
    }

    private fun videoCall() {
        startCall(true)
    }

    private fun startCall(video: Boolean) {
        // Takes the latest last-seen value without waiting; before any value arrives it is null,
        // and the call screen receives null.
        val lastSeenState = interactor.observeLastSeen().currentValue()
        view.showCallScreen(video, contact, lastSeenState?.lastSeenInfo)
    }

    private fun findMessages() {
        contact.email?.let { view.showMessagesSearch(it) }
    }

    private fun addFilter() {
        interactor.onFilterClicked()
    }

    private fun showMore() {
        view.showMoreMenu()
    }

    private fun saveContact() {
        interactor.onSaveClicked()
    }

}
