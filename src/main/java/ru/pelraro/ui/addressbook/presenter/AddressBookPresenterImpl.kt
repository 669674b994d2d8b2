/*
 * Connects the address-book interactor to its View. At construction the presenter subscribes to
 * four interactor streams (contacts, view state, progress, last-seen) and routes each value to a
 * private render method or straight to the view, then clears state and requests a refresh. Later
 * loadContacts and updateContacts calls go to the interactor, and their results come back through
 * those same subscriptions.
 */
package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor
import ru.pelraro.ui.addressbook.interactor.factory.AddressBookInteractorFactory
import ru.pelraro.ui.addressbook.model.ContactViewState

open class AddressBookPresenterImpl(interactorFactory: AddressBookInteractorFactory,
                               private val view: AddressBookPresenter.View,
                               private val permissionsDelegate: AddressBookPresenter.PermissionsDelegate) : AddressBookPresenter {

    /**
     * Subscriptions are registered inside apply before clearState and refreshContacts, so any
     * value the refresh emits already has a listener that reaches the view.
     */
    private val interactor: AddressBookInteractor = interactorFactory.createAddressBookInteractor().apply {
        observeContacts().observe { this@AddressBookPresenterImpl.renderContacts(it) }
        observeViewState().observe { this@AddressBookPresenterImpl.renderViewState(it) }
        observeProgress().observe { this@AddressBookPresenterImpl.renderProgress(it) }
        observeLastSeen().observe { result -> this@AddressBookPresenterImpl.view.showSuggestions(result.contacts) }
        clearState()
        refreshContacts()
    }

    override fun loadContacts() {
        // The permission check only notifies the view; it does not return, so the query and load
        // below run either way.
        if (!permissionsDelegate.hasPermission(Permission.READ_CONTACTS)) {
            view.showPermissionDenied()
        }
        interactor.setSearchQuery(ContactsProvider.CONTACTS_AUTHORITY)
        interactor.loadContacts()
    }

    override fun updateContacts(contacts: List<ContactViewState>) {
        interactor.updateContacts(contacts)
    }

    override fun close() {
        view.closeScreen()
    }

    /**
     * Cached contacts are shown as they are; only a network result with zero contacts also shows
     * the empty state, so an empty cache does not. Any other ContactsState subtype is ignored.
     */
    private fun renderContacts(state: AddressBookInteractor.ContactsState) {
        if (state is AddressBookInteractor.ContactsState.CacheState) {
            view.showContacts(state.contacts)
        } else if (state is AddressBookInteractor.ContactsState.NetworkState) {
            val contacts = state.contacts
            view.showContacts(contacts)
            if (contacts.size == 0) {
                view.showEmptyState()
            }
        }
    }

    private fun renderViewState(state: AddressBookInteractor.ViewState) {
        view.showViewState(
            state.accounts,
            state.callableDomains,
            state.isEmailToMyselfSuggestionEnabled,
            state.isShowEmailLineInAddressBook,
            state.isWithLastSeenInfo,
            state.isWithCallsPromoPlate
        )
    }

    private fun renderProgress(state: AddressBookInteractor.ProgressState) {
        if (state is AddressBookInteractor.ProgressState.ShowProgress) {
            view.showProgress()
        } else if (state is AddressBookInteractor.ProgressState.DismissProgress) {
            view.hideProgress()
        }
    }

}
