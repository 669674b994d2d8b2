/*
 * Handles address book actions by opening screens. Selecting a contact loads its addresses through
 * the common data manager and opens ContactActivity with a ContactInfo built from the first
 * address. Calling a contact starts CallsActivity. As a singleton object it keeps no state besides
 * its logger, and the mail-to-myself action does nothing.
 */
package ru.pelraro.ui.addressbook

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BrowseContactAddressBookListener")
object BrowseContactAddressBookListener : SerializableAddressBookListener {

    private val log = Log.getLog(BrowseContactAddressBookListener::class.java)

    override fun onContactSelected(contact: ContactViewState, activity: Activity?) {
        // Nothing can be opened without an activity, so the null case only logs.
        if (activity == null) {
            log.e("Unable to show contact info: activity is null")
            return
        }
        CommonDataManager.getInstance(activity.applicationContext)
                .loadAddresses(contact.contact.email, object : DataManager.Callback<DataManager.LoadAddressesListener> {
                    // The result comes back through the listener handed to the Call, so the card
                    // opens only once the addresses arrive.
                    override fun handle(call: DataManager.Call<DataManager.LoadAddressesListener>) {
                        call.call(object : DataManager.LoadAddressesListener {
                            override fun onAddressesLoaded(addresses: List<AddressViewModel>?) {
                                // A null or empty list logs and stops; otherwise only the first
                                // address is used, so a contact with two addresses opens with
                                // addresses[0].
                                if (addresses.isNullOrEmpty()) {
                                    log.e("Unable to show contact info: no addresses loaded")
                                    return
                                }
                                openContactCard(activity, contact, addresses[0])
                            }
                        })
                    }
                })
    }

    override fun onCallContact(contact: ContactViewState, activity: Activity?) {
        // Only a FragmentActivity can start the call screen; a null activity or any other kind
        // makes this a no-op. "address_book" is passed as the source, and the client name may be
        // null.
        if (activity != null && activity is FragmentActivity) {
            CallsActivity.start(activity,
                    contact.contact.email,
                    contact.contact.displayName,
                    "address_book",
                    contact.lastSeenViewState.phone,
                    contact.lastSeenViewState.client?.name)
        }
    }

    override fun onMailToMyselfClicked() {
    }

    private fun openContactCard(activity: Activity, state: ContactViewState, model: AddressViewModel) {
        // Builds the serializable ContactInfo that ContactActivity reads back under the
        // "contactInfo" key, with the display name from the contact and the address data from the
        // model.
        val contactInfo = ContactInfo(state.contact.displayName, model.email)
        contactInfo.full = model.rfc822Token
        contactInfo.isMuted = model.isMuted
        contactInfo.fillInfoBy(GenderNameResolver(activity), state.contact)

        val intent = Intent(activity, ContactActivity::class.java)
        intent.putExtra("contactInfo", contactInfo)
        intent.putExtra("from", "AddressBook")
        activity.startActivity(intent)
    }
}
