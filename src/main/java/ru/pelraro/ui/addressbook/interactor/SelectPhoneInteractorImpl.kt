/*
 * Makes the address book list for picking a phone number, with one row per phone instead of one
 * row per contact. Contacts come from dataManager.contactsWithPhones, whatever page is asked for.
 * Each view state built by the base class is then split, one entry per phone.
 */
package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.data.contact.Contact
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.model.ContactViewState

class SelectPhoneInteractorImpl(
    private val dataManager: DataManager,
    featureSupportProvider: FeatureSupportProvider,
    lastSeenManager: LastSeenManager,
    executor: CoroutineExecutor,
    configuration: Configuration
) : AddressBookInteractorImpl(dataManager, lastSeenManager, executor, configuration, featureSupportProvider) {

    override fun getTopContacts(page: Int): CommandFutureResult<List<Contact>> {
        // page is ignored
        return dataManager.contactsWithPhones
    }

    override suspend fun getActualContactViewStates(): List<ContactViewState> {
        val defaultViewStates = super.getActualContactViewStates()
        return ArrayList<ContactViewState>().apply {
            for (defaultViewState in defaultViewStates) {
                for (phone in defaultViewState.contact.phones) {
                    // Example: a contact with two phones becomes two entries. Each holds a copy()
                    // of the contact whose phones is set to just one of its numbers, and both keep
                    // the same last-seen state. A contact with no phones produces no entry.
                    add(ContactViewState(defaultViewState.contact.copy().apply { this.phones = listOf(phone) }, defaultViewState.lastSeenViewState))
                }
            }
        }
    }
}
