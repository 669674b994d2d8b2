package ru.pelraro.stub.server

import okhttp3.FormBody
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.server.AddFilterCommand
import ru.pelraro.data.cmd.server.DeleteFilter
import ru.pelraro.data.cmd.server.UpdateFilterCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.stub.server.MailStubHost.run
import ru.pelraro.ui.fragments.mailbox.FilterParameters

/**
 * The mail filters of the mail server stand-in: one added by AddFilterCommand (api/v1/filters/add)
 * files the letters then delivered from its senders; one changed by UpdateFilterCommand
 * (api/v1/filters/edit) and deleted by DeleteFilter (api/v1/filters/delete).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailStubFiltersTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: MailStubServer

    @Before
    fun startServer() {
        MailStubHost.initFirebase(context)
        server = MailStubHost.start(context)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun add(from: String): CommandStatus<*> {
        val filter = FilterParameters.Builder().withFroms(listOf(from)).withMoveFolderId(1).withMarkAsRead(true).build()
        return run(AddFilterCommand(context, AddFilterCommand.Params("alice@pelraro.ru", null, filter)))
    }

    @Test
    fun aNewFilterFilesTheLettersOfItsSender() {
        val alice = MailStubHost.signedClient(server, "alice@pelraro.ru", "Sunny-Lake-51")
        MailStubHost.useClient(alice)
        assertTrue(add("bob@pelraro.ru") is CommandStatus.OK<*>)
        val refused = add("BOB@pelraro.ru")
        assertEquals("exists", (refused as CommandStatus.ERROR<*>).data)

        val bob = MailStubHost.signedClient(server, "bob@pelraro.ru", "bob-pass-22")
        val form = FormBody.Builder().add("to", "alice@pelraro.ru").add("subject", "Tickets").add("body_text", "Booked").build()
        bob.newCall(Request.Builder().url("http://${server.host}/api/v1/messages/send").post(form).build()).execute().close()
        val filed = MailStubHost.get(server, alice, "api/v1/messages?query=Tickets").getJSONObject("body").getJSONArray("messages").getJSONObject(0)
        assertEquals(1L, filed.getLong("folder"))
        assertFalse(filed.getBoolean("unread"))
    }

    @Test
    fun aFilterIsChangedAndDeleted() {
        val alice = MailStubHost.signedClient(server, "alice@pelraro.ru", "Sunny-Lake-51")
        MailStubHost.useClient(alice)
        val filters = { MailStubHost.get(server, alice, "api/v1/filters").getJSONObject("body").getJSONArray("filters") }
        val filter = FilterParameters.Builder().withFroms(listOf("ivan@work.example")).withMoveFolderId(2).build()
        assertTrue(run(UpdateFilterCommand(context, UpdateFilterCommand.Params("alice@pelraro.ru", null, filter, "f1"))) is CommandStatus.OK<*>)
        assertEquals(2, filters().getJSONObject(0).getInt("folder"))

        val mailbox = BaseMailboxContext(MailboxProfile("alice@pelraro.ru"))
        assertTrue(run(DeleteFilter(context, DeleteFilter.Params(mailbox, arrayOf("f1")))) is CommandStatus.OK<*>)
        assertEquals(0, filters().length())
    }
}
