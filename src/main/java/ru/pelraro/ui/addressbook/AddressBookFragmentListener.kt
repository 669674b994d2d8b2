/*
 * Callbacks for selecting a contact, calling a contact and the mail-to-myself entry; the activity
 * may be null.
 */
package ru.pelraro.ui.addressbook

import android.app.Activity
import ru.pelraro.ui.addressbook.model.ContactViewState

interface AddressBookFragmentListener {
    fun onContactSelected(contact: ContactViewState, activity: Activity?)

    fun onCallContact(contact: ContactViewState, activity: Activity?)

    fun onMailToMyselfClicked()
}
