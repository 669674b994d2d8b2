/*
 * Wraps a contact; its last-seen state defaults to one built from the contact's email.
 */
package ru.pelraro.ui.addressbook.model

import ru.pelraro.data.contact.Contact

data class ContactViewState(
    val contact: Contact,
    val lastSeenViewState: LastSeenViewState = LastSeenViewState(contact.email)
)
