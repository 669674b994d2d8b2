package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.popup.email.ContactModel

/**
 * Gives the contacts the active account writes to most, for the new letter popup.
 */
interface MostPriorityContactsInteractor {

    /**
     * The last loaded contacts, with the login they were loaded for.
     */
    fun contactsState(): DataChannel<MostPriorityContactsState>

    /**
     * Loads up to count contacts and publishes them on contactsState; a count of zero or less
     * publishes an empty list.
     */
    fun requestContacts(count: Int)

    data class MostPriorityContactsState(val login: String, val contacts: List<ContactModel>)
}
