package ru.pelraro.stub.server

import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.addressbook.backup.server.ContactNwDto
import ru.pelraro.addressbook.backup.server.EmailNwDto
import ru.pelraro.addressbook.backup.server.EmailTypeNwDto
import ru.pelraro.addressbook.backup.server.NameNwDto
import ru.pelraro.addressbook.backup.server.PhoneNwDto
import ru.pelraro.addressbook.backup.server.PhoneTypeNwDto
import ru.pelraro.addressbook.backup.server.UploadContactsToServerCommand
import ru.pelraro.data.cmd.server.SignedStubServerTest
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.stub.server.MailStubHost.run

/**
 * The device's address book backed up on the mail server stand-in (api/v1/contacts/backup) by
 * UploadContactsToServerCommand: kept for the signed-in account by the device's id, a later backup
 * in place of the earlier one; refused without a sign-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailStubContactsTest : SignedStubServerTest() {

    /**
     * Builds a contact with only a first name, one mobile phone and, when given, one home email;
     * with a null email the whole email list is null, not empty, and every other field is null.
     */
    private fun contact(first: String, phone: String, email: String?) = ContactNwDto(NameNwDto(first, "", ""), null, null, null, null, null, null,
            listOf(PhoneNwDto(PhoneTypeNwDto.MOBILE, phone)), email?.let { listOf(EmailNwDto(EmailTypeNwDto.HOME, it)) })

    /**
     * Every upload uses the same device id, so they all go to the same backup slot.
     */
    private fun upload(vararg contacts: ContactNwDto) =
            run(UploadContactsToServerCommand(context, UploadContactsToServerCommand.Params("device-1", contacts.toList(), context)))

    @Test
    fun theAddressBookIsKeptByDevice() {
        // The first backup holds two contacts.
        assertTrue(upload(contact("Bob", "+79990003344", "bob@pelraro.ru"), contact("Ivan", "+79990005566", null)) is CommandStatus.OK<*>)
        // The second backup holds only Bob and replaces the first.
        assertTrue(upload(contact("Bob", "+79990003344", "bob@pelraro.ru")) is CommandStatus.OK<*>)

        val kept = server.store.accounts.getValue("alice@pelraro.ru").contactBackups.getValue("device-1")
        // One entry, not three, so the second upload replaced the first.
        assertEquals(1, kept.size())
        assertEquals("+79990003344", kept[0].asJsonObject.getAsJsonArray("phones")[0].asJsonObject.get("phone").asString)
        // The MOBILE type is stored as the lower-case string "mobile".
        assertEquals("mobile", kept[0].asJsonObject.getAsJsonArray("phones")[0].asJsonObject.get("type").asString)
    }

    @Test
    fun aBackupWithoutSignInIsRefused() {
        // A client with no sign-in, so the server refuses the backup.
        MailStubHost.useClient(OkHttpClient())
        assertFalse(upload(contact("Bob", "+79990003344", null)) is CommandStatus.OK<*>)
    }
}
