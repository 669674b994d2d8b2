/*
 * Mutable action and mute flags for a contact, each false by default.
 */
package ru.pelraro.ui.addressbook.model

data class ContactState(
    var messageIsAvailable: Boolean = false,
    var canBeSaved: Boolean = false,
    var callIsAvailable: Boolean = false,
    var filterIsAvailable: Boolean = false,
    var isMuted: Boolean = false
)
