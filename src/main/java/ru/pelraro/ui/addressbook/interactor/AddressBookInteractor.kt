/*
 * Defines the address book's data source as a set of DataChannels. The caller asks for pages,
 * search results or refreshes through commands and receives contacts, view settings, progress and
 * last-seen updates on separate streams. ContactsState tells apart contacts that came from the
 * network from those read from the cache.
 */
package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.addressbook.model.ContactViewState

interface AddressBookInteractor {

    fun observeContacts(): DataChannel<ContactsState>

    /**
     * With no argument, the first page (0) is loaded.
     */
    fun loadContacts(page: Int = 0)

    fun setSearchQuery(query: String)

    fun updateContacts(contacts: List<ContactViewState>)

    fun refreshContacts()

    fun observeViewState(): DataChannel<ViewState>

    fun observeProgress(): DataChannel<ProgressState>

    fun observeLastSeen(): DataChannel<LastSeenState>

    fun clearState()

    sealed class ContactsState {
        data class NetworkState(
                val contacts: List<ContactViewState>
        ) : ContactsState()

        data class CacheState(
                val contacts: List<ContactViewState>
        ) : ContactsState()
    }

    /**
     * Holds the settings that control how the list is shown, such as whether to show the email
     * line, last-seen info and the calls promo plate.
     */
    data class ViewState(
            val accounts: Set<String>,
            val callableDomains: Set<String>,
            val isEmailToMyselfSuggestionEnabled: Boolean,
            val isShowEmailLineInAddressBook: Boolean,
            val isWithLastSeenInfo: Boolean,
            val isWithCallsPromoPlate: Boolean
    )

    /**
     * Tells the UI when to show its progress indicator and when to hide it.
     */
    sealed class ProgressState {
        object ShowProgress : ProgressState()
        object DismissProgress : ProgressState()
    }

    data class LastSeenState(
            val contacts: List<ContactViewState>
    )
}
