/*
 * Drives the new-email popup. At construction it fixes the set of extra actions from configuration
 * and feature support. On each visibility change it asks the contacts interactor for the most-used
 * contacts and observes its state. Contacts are read from the interactor's current state, filtered
 * for the signed-in login and pushed to the view. Each click opens the matching screen, hides the
 * popup and reports analytics. isDismissible chooses between showing the popup and going straight
 * to compose.
 */
package ru.pelraro.ui.popup.email

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.interactor.MostPriorityContactsInteractor.MostPriorityContactsState
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.PopupContract
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "NewEmailPopupPresenterImpl")
class NewEmailPopupPresenterImpl(interactorFactory: InteractorFactory, private val view: NewEmailPopupPresenter.View, private val analytics: MailAppAnalytics, private val dataManager: DataManager, private val newEmailPopupConfig: Configuration.NewEmailPopupConfig, featureSupportProvider: FeatureSupportProvider, showTasksAndEvents: Boolean) : NewEmailPopupPresenter {

    private val interactor = interactorFactory.createMostPriorityContactsInteractor()
    /**
     * Fixed at construction; an empty set means the popup can offer nothing but contacts, which
     * isNoContacts relies on.
     */
    private val actions: Set<NewEmailPopup.Actions>


    init {
        val emailToMySelf = newEmailPopupConfig.isEmailToMyselfEnabled()
        val createCall = featureSupportProvider.isCallSupported()
        // Task and event entries need both their config flag and showTasksAndEvents.
        val createNewTask = newEmailPopupConfig.isCreateTaskEnabled() && showTasksAndEvents
        val createNewEvent = newEmailPopupConfig.isCreateEventEnabled() && showTasksAndEvents
        actions = HashSet<NewEmailPopup.Actions>().apply {
            addAction(emailToMySelf, NewEmailPopup.Actions.EMAIL_TO_MYSELF)
            addAction(createCall, NewEmailPopup.Actions.CREATE_CALL)
            addAction(createNewTask, NewEmailPopup.Actions.CREATE_NEW_TASK)
            addAction(createNewEvent, NewEmailPopup.Actions.CREATE_NEW_EVENT)
        }
    }

    companion object {
        private val LOG = Log.getLog(NewEmailPopupPresenter::class.java)
    }

    private fun HashSet<NewEmailPopup.Actions>.addAction(isInclude: Boolean, action: NewEmailPopup.Actions) {
        if (isInclude) {
            add(action)
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        LOG.d("onViewReady!")
        // The observer refreshes the list only while the view is animating; otherwise the new
        // state is picked up by the next loadContacts call.
        interactor.contactsState().observe {
            if (view.isAnimating()) {
                LOG.d("Updating contacts for opened popup!")
                view.updateContacts(loadContacts(), actions)
                analytics.newEmailPopupContactsUpdated()
            }
        }
        // One extra contact is requested because loadContacts drops the user's own address: a
        // configured count of 5 requests 6, so 5 remain after filtering. A count of zero or less
        // requests 0.
        var exactlyEnoughNumberOfContacts = 0
        if (newEmailPopupConfig.getContactsCount() > 0) {
            exactlyEnoughNumberOfContacts = newEmailPopupConfig.getContactsCount() + 1
        }
        interactor.requestContacts(exactlyEnoughNumberOfContacts)
        if (isVisible) {
            LOG.d("Showing view!")
            // Shown without animation, unlike the animated show in isDismissible.
            view.showContacts(loadContacts(), actions, false)
        }
    }

    /**
     * Drops the state's own login, then caps the list at the configured count. Returns an empty
     * list while no state for the current login has arrived.
     */
    private fun loadContacts(): List<ContactModel> {
        // coerceAtLeast(0) keeps take from getting a negative count, which it rejects; a negative
        // configured count yields an empty list.
        return interactor.contactsState().currentValue()?.takeUnless { isNotOwnEmail(it) }?.run {
            contacts.asSequence().filter { contact -> contact.email != login }.take(newEmailPopupConfig.getContactsCount().coerceAtLeast(0)).toList()
        } ?: emptyList()
    }

    override fun onContactClicked(contact: ContactModel, position: Int) {
        LOG.d("onContactClicked! Email=${contact.email}, position=$position")
        view.openNewEmail(contact.email, WayToOpenNewEmail.NEW_EMAIL_POPUP_CONTACT_CLICKED)
        view.setPopupVisible(false)
        // Position arrives zero-based and is reported one-based, so the first contact is sent as
        // 1.
        analytics.newEmailPopupContactClicked(position + 1)
    }

    override fun onEmailToMyselfClicked() {
        LOG.d("onEmailToMyselfClicked!!")
        // Prefills the recipient with the current login.
        view.openNewEmail(dataManager.getCurrentLogin(), WayToOpenNewEmail.NEW_EMAIL_POPUP_EMAIL_TO_MYSELF)
        view.setPopupVisible(false)
        analytics.newEmailPopupEmailToMyselfClicked()
    }

    override fun onWriteNewEmailClicked() {
        LOG.d("onWriteNewEmailClicked!")
        view.openNewEmail(null, WayToOpenNewEmail.NEW_EMAIL_POPUP_WRITE_EMAIL)
        view.setPopupVisible(false)
        analytics.newEmailPopupWriteEmailClicked()
    }

    override fun onCreateCallClicked() {
        view.showCreateCall()
        view.setPopupVisible(false)
        analytics.newEmailPopupCreateCall()
    }

    override fun onCreateNewEventClicked() {
        LOG.d("onCreateNewEventClicked")
        view.showCreateEvent()
        view.setPopupVisible(false)
        analytics.newEmailPopupCreateEvent()
    }

    override fun onCreateNewTaskClicked() {
        LOG.d("onCreateNewTaskClicked")
        view.showCreateTask()
        view.setPopupVisible(false)
        analytics.newEmailPopupCreateTask()
    }

    /**
     * Always returns true. Compose opens directly only when isNoContacts holds; otherwise the
     * popup is shown animated, even with an empty contact list if any action is enabled.
     */
    override fun isDismissible(): Boolean {
        LOG.d("onShowRequested!")
        val emailToMySelf = newEmailPopupConfig.isEmailToMyselfEnabled()
        val state = interactor.contactsState().currentValue()
        if (isNoContacts(state)) {
            view.openNewEmail(null, WayToOpenNewEmail.FAB_BUTTON)
        } else {
            val contacts = loadContacts()
            view.showContacts(contacts, actions, true)
            analytics.newEmailPopupView(contacts.size, emailToMySelf)
        }
        return true
    }

    /**
     * True only when there is nothing to show: no usable contacts (no state, an empty list, or a
     * state for another login) and no enabled actions. For example, a null state with
     * EMAIL_TO_MYSELF enabled gives false.
     */
    private fun isNoContacts(state: MostPriorityContactsState?): Boolean {
        if (state == null || state.contacts.isEmpty() || isNotOwnEmail(state)) {
            return actions.isEmpty()
        }
        return false
    }

    /**
     * A state can belong to a previous account after a login switch; such a state is treated as
     * having no contacts.
     */
    private fun isNotOwnEmail(state: MostPriorityContactsState): Boolean {
        return state.login != dataManager.getCurrentLogin()
    }

    /**
     * The cancel way is reported in its string form.
     */
    override fun onCancel(way: PopupContract.CancelWay) {
        analytics.newEmailPopupCancelled(way.toString())
    }
}
