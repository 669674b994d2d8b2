package ru.pelraro.interactor

import ru.pelraro.data.contact.Contact
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.logic.content.AccessibilityException

/**
 * Loads the active account's contacts, those with the highest priority first. The data manager
 * gives one (getContactsProvider) that answers with its own loadTopPriorityContacts.
 */
fun interface ContactsProvider {

    @Throws(AccessibilityException::class)
    fun loadTopPriorityContacts(count: Int): CommandFutureResult<List<Contact>>
}
