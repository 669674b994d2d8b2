/*
 * Declares the address-book screen contract: the presenter takes load, update and close requests,
 * its View receives contacts, flags, progress and state calls, and PermissionsDelegate answers
 * permission checks. Several View methods have default bodies that forward to another View method,
 * so an implementer only has to supply the target methods.
 */
package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.addressbook.model.ContactViewState

interface AddressBookPresenter {

    fun loadContacts()

    fun updateContacts(contacts: List<ContactViewState>)

    fun close()

    interface View {

        fun showContacts(contacts: List<ContactViewState>) = setContacts(contacts)

        // Forwards all six arguments, in the same order, to createView; the parameter names differ
        // between the two methods, so only position links each flag.
        fun showViewState(
            accounts: Set<String>,
            callableDomains: Set<String>,
            isEmailToMyselfSuggestionEnabled: Boolean,
            isShowEmailLineInAddressBook: Boolean,
            isWithLastSeenInfo: Boolean,
            isWithCallsPromoPlate: Boolean
        ) = createView(accounts, callableDomains, isEmailToMyselfSuggestionEnabled, isShowEmailLineInAddressBook,
            isWithLastSeenInfo, isWithCallsPromoPlate)

        fun showSuggestions(contacts: List<ContactViewState>) = updateUsersLastSeenInfo(contacts)

        fun showProgress()

        fun hideProgress()

        // The default body only calls notifyPermissionsChanged and passes no detail about which
        // permission is missing.
        fun showPermissionDenied() = notifyPermissionsChanged()

        fun createView(accounts: Set<String>, callableDomains: Set<String>, isSendLetterToMyselfSupported: Boolean,
                       isSuggestionsEnabled: Boolean, isScrollToLoadEnabled: Boolean, isWithCallsPromoPlate: Boolean)

        fun notifyPermissionsChanged()

        fun setContacts(contacts: List<ContactViewState>)

        fun updateUsersLastSeenInfo(contacts: List<ContactViewState>)

        fun showEmptyState()

        fun closeScreen()
    }

    interface PermissionsDelegate {

        fun hasPermission(permission: Permission): Boolean
    }
}
