package ru.pelraro.stub.server

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.data.cmd.server.AddressGeocodingRequestCommand
import ru.pelraro.data.cmd.server.OmicronConfigurationRequest
import ru.pelraro.data.cmd.server.OmicronParams
import ru.pelraro.data.cmd.server.SignedStubServerTest
import ru.pelraro.data.cmd.server.UsersLastSeenRequest
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.stub.server.MailStubHost.run
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo

/**
 * The services beside the mailbox in the mail server stand-in: coordinates of a known address
 * (AddressGeocodingRequestCommand), who was last seen when (UsersLastSeenRequest), and the
 * configuration document (OmicronConfigurationRequest), not sent again to a client that holds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailStubServicesTest : SignedStubServerTest() {

    private val mailbox = BaseMailboxContext(MailboxProfile("alice@pelraro.ru"))

    /**
     * The cast fails with ClassCastException on any status other than OK, so a refused command
     * fails the test before any assertion runs.
     */
    private fun data(status: CommandStatus<*>): Any? = (status as CommandStatus.OK<*>).data

    @Test
    fun theServicesAnswerFromTheStore() {
        val place = AddressGeocodingRequestCommand.Params(mailbox, "Nevsky prospect 28, Saint Petersburg", "78")
        assertEquals(AddressGeocodingRequestCommand.Address(59.9357, 30.326), data(run(AddressGeocodingRequestCommand(context, place))))

        val seen = data(run(UsersLastSeenRequest(context, UsersLastSeenRequest.Params(listOf("alice@pelraro.ru", "bob@pelraro.ru", "nobody@x.example"), mailbox))))
        assertEquals(mapOf("alice@pelraro.ru" to "online", "bob@pelraro.ru" to "offline"), (seen as UsersLastSeenInfo).usersInfo.mapValues { it.value.status })

        val config = data(run(OmicronConfigurationRequest(context, OmicronParams("main", "default", null, null, null, null)))) as DTORawConfiguration
        // Repeats the first request's names and adds the SHA-1 of the source just received, as a
        // client that already holds this document would.
        val held = OmicronParams("main", "default", "1", Store.sha1(config.source), null, null)
        assertTrue(run(OmicronConfigurationRequest(context, held)) is CommandStatus.NOT_MODIFIED<*>)
    }
}
