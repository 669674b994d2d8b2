package ru.pelraro.stub.server

import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.addressbook.AddressBookConfig
import ru.pelraro.data.cmd.account_manager.GetTopPriorityLocalContacts
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.server.SignedStubServerTest
import ru.pelraro.data.cmd.server.SyncAddressBookCommand
import ru.pelraro.data.contact.Contact
import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.data.dao.TablesProvider
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.stub.server.MailStubHost.run

/**
 * The account's address book loaded from the mail server stand-in (api/v1/addressbook/contacts, by
 * SyncAddressBookCommand's AddressBookContactsRequest) into the contacts base, where the address
 * book reads it (GetTopPriorityLocalContacts): the contacts ranked by the letters exchanged with
 * them, a later load in place of the earlier one; without a sign-in the stored ones stay.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailStubAddressBookTest : SignedStubServerTest() {

    class MailBase : TablesProvider(Contact::class.java)

    private val login = "alice@pelraro.ru"
    private val mailbox = BaseMailboxContext(MailboxProfile(login))

    @Before
    fun setUpProviders() {
        Robolectric.setupContentProvider(MailBase::class.java, DatabaseCommandBase.AUTHORITY)
        // The build sets no address book source (nothing calls setAddressBookSource): the test names one.
        if (AddressBookConfig.getAddressBookSource() == null) {
            AddressBookConfig.setAddressBookSource("ru.pelraro.contacts")
        }
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsProvider.CONTACTS_AUTHORITY)
    }

    private fun topContacts(): List<Pair<String, Int>> =
        GetTopPriorityLocalContacts(context, GetTopPriorityLocalContacts.Params(10, login))
            .execute(ExecutorSelectors.immediateSelector()).getOrThrow().map { it.email to it.priority }

    @Test
    fun theAddressBookIsLoadedRankedAndReplaced() {
        assertEquals(CommandStatus.OK::class.java, run(SyncAddressBookCommand(context, mailbox)).javaClass)
        assertEquals(listOf("bob@pelraro.ru" to 3, "ivan@work.example" to 1, "olga@work.example" to 0), topContacts())

        server.store.accounts.getValue(login).contacts.removeIf { it.get("email").asString == "olga@work.example" }
        run(SyncAddressBookCommand(context, mailbox))
        assertEquals(listOf("bob@pelraro.ru", "ivan@work.example"), topContacts().map { it.first })
    }

    @Test
    fun withoutSignInTheStoredAddressBookStays() {
        run(SyncAddressBookCommand(context, mailbox))
        MailStubHost.useClient(OkHttpClient())
        assertFalse(run(SyncAddressBookCommand(context, mailbox)) is CommandStatus.OK<*>)
        assertEquals(3, topContacts().size)
    }
}
