package ru.pelraro.ui.addressbook

import android.Manifest
import android.accounts.Account
import android.content.Intent
import android.provider.ContactsContract.Intents.Insert
import android.view.View
import androidx.work.WorkInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.host.DeviceContacts
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.SystemJobs
import ru.pelraro.host.SystemSync
import ru.pelraro.host.find
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.logic.sync.SyncSystemContactsWorker

/**
 * The address book (AddressBookActivity, as the manifest declares it, in its browsing mode): the
 * screen asks the system to sync the account's address book, the app's sync adapter hands the load
 * to SyncSystemContactsWorker, which keeps the stand-in's contacts in the contacts base; the open
 * screen, told of the change, lists them, and a contact opens its card (ContactActivity), whose
 * add filter action opens the filter editor.
 */
@RunWith(RobolectricTestRunner::class)
class AddressBookJobTest : SignedInJobTest(LOGIN, "Sunny-Lake-51") {

    @Test
    fun theSyncedContactsAreListedAndOneOpensItsCard() {
        val book = syncedBook()
        // The open screen lists what the sync kept.
        assertTrue(texts(book).toString(), waitFor { texts(book).containsAll(listOf("bob@pelraro.ru", "ivan@work.example", "olga@work.example")) })

        val contact = card(book, "bob@pelraro.ru")
        assertTrue(texts(contact).toString(), waitFor { texts(contact).contains("bob@pelraro.ru") })

        // The card's add filter action opens the filter editor for the contact's address.
        contact.window.decorView.findViewWithTag<View>("contact_card_action_add_filter")!!.performClick()
        var editor: Intent? = null
        assertTrue(waitFor { editor = shadowOf(contact).nextStartedActivity; editor != null })
        assertEquals("com.my.mail.action_add_filter", editor!!.action)
        assertEquals(listOf("bob@pelraro.ru"), editor!!.getStringArrayExtra("from_emails")!!.toList())
    }

    /**
     * Once the app may read the device's contacts, the address book opened again lists a contact
     * of the device beside the synced ones, and the cards show its phone numbers and a synced
     * contact's birthday.
     */
    @Test
    fun aDeviceContactsPhonesAndASyncedBirthdayShowOnTheCards() {
        syncedBook()
        DeviceContacts.add(app, "Anna", "Petrova", "anna@device.example", "+7 999 111-22-33", "8 (495) 555-01-02")
        val book = book()
        assertTrue(texts(book).toString(), waitFor { texts(book).containsAll(listOf("bob@pelraro.ru", "anna@device.example")) })

        val anna = card(book, "anna@device.example")
        assertTrue(texts(anna).toString(), waitFor { texts(anna).containsAll(listOf("+79991112233", "84955550102")) })
        // Her card's save action (in the more dialog when the bar is full) hands both numbers to the contacts editor.
        anna.window.decorView.findViewWithTag<View>("contact_card_action_more")?.performClick()
        var save: View? = null
        val tag = "contact_card_action_save_contact"
        assertTrue(waitFor {
            save = ShadowDialog.getLatestDialog()?.window?.decorView?.findViewWithTag(tag) ?: anna.window.decorView.findViewWithTag(tag)
            save != null
        })
        save!!.performClick()
        var editor: Intent? = null
        assertTrue(waitFor { editor = shadowOf(anna).nextStartedActivity; editor != null })
        assertEquals(setOf("+79991112233", "84955550102"), setOf(Insert.PHONE, Insert.SECONDARY_PHONE).map { editor!!.getStringExtra(it) }.toSet())
        val bob = card(book, "bob@pelraro.ru")
        assertTrue(texts(bob).toString(), waitFor { texts(bob).contains("3 September 1988") })
    }

    /** With the contacts permission given before it opens, the address book still syncs and lists. */
    @Test
    fun withTheContactsPermissionTheBookSyncsAndListsTheContacts() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val book = syncedBook()
        assertTrue(texts(book).toString(), waitFor { texts(book).contains("bob@pelraro.ru") })
    }

    /** The address book open while the account's contacts sync (as the screen requests it). */
    private fun syncedBook(): AddressBookActivity {
        val book = book()
        val account = Account(LOGIN, "com.my.mail")
        assertTrue(waitFor { SystemSync.runRequested(app, account, ContactsProvider.CONTACTS_AUTHORITY) != null })
        val work = SystemJobs.runUntilFinished(app, SyncSystemContactsWorker::class.java)
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.map { it.state })
        return book
    }

    private fun book(): AddressBookActivity = Robolectric.buildActivity(AddressBookActivity::class.java,
        Intent(app, AddressBookActivity::class.java).putExtra("with_p2p", "browse")).setup().get()

    /** The card of the listed contact with the address, opened by a tap on its row. */
    private fun card(book: AddressBookActivity, email: String): ContactActivity {
        var row: View? = find(book.window.decorView, email)
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        var card: Intent? = null
        assertTrue(waitFor { card = shadowOf(book).nextStartedActivity; card != null })
        assertEquals(ContactActivity::class.java.name, card!!.component!!.className)
        return Robolectric.buildActivity(ContactActivity::class.java, card).setup().get()
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
    }
}
