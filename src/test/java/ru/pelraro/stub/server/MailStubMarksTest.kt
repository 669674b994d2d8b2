package ru.pelraro.stub.server

import com.j256.ormlite.dao.Dao
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.server.MailItemsListRequest
import ru.pelraro.data.cmd.server.SignedStubServerTest
import ru.pelraro.data.dao.TablesProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.cmd.sync.SyncChangedMessagesCommandGroup
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.stub.server.MailStubHost.run

/**
 * The changes made here to letters reach the mail server stand-in: SyncChangedMessagesCommandGroup
 * (what a sync runs for the letters' offline change bits) sends marks (api/v1/messages/mark),
 * spam and not spam (/spam, /nospam), moves (/move) and unsubscriptions (/unsubscribe), and clears
 * the bits it sent (also for a letter the server lacks); a request the server refuses leaves them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailStubMarksTest : SignedStubServerTest() {

    class MessagesProvider : TablesProvider(MailMessage::class.java)

    private val login = "alice@pelraro.ru"
    private val mailbox = BaseMailboxContext(MailboxProfile(login))
    private lateinit var dao: Dao<MailMessage, Int>

    @Before
    fun setUpProviders() {
        val provider = Robolectric.setupContentProvider(MessagesProvider::class.java, DatabaseCommandBase.AUTHORITY)
        dao = provider.dataBaseHelper.getDao(MailMessage::class.java)
    }

    private fun stored(id: String, folder: Long, changes: Int, unread: Boolean = false, flagged: Boolean = false) =
        dao.create(MailMessage().apply {
            accountName = login
            this.id = id
            folderId = folder
            isUnread = unread
            isFlagged = flagged
            localChangesBitmask = changes
        })

    /** The server's letters of the folder: id to (unread, flagged). */
    private fun folder(id: Long): Map<String, Pair<Boolean, Boolean>> {
        @Suppress("UNCHECKED_CAST")
        val list = (run(MailItemsListRequest(context, MailItemsListRequest.Params(login, null, id.toString(), null, null, null, "0", "20")))
                as CommandStatus.OK<List<MailMessage>>).data
        return list.associate { it.id to (it.isUnread to it.isFlagged) }
    }

    private fun changes() = dao.queryForAll().associate { it.id to it.localChangesBitmask }

    @Test
    fun theLettersChangesHereReachTheServerAndAreCleared() {
        stored("1001", 0, 1 or 2, unread = false, flagged = true)
        stored("1003", 950, 1 shl 2)
        stored("1005", 1, (1 shl 2) or (1 shl 4))
        stored("1004", 0, 1 shl 4)

        val group = SyncChangedMessagesCommandGroup(context, mailbox)
        run(group)

        assertTrue(group.result is CommandStatus.OK<*>)
        assertEquals(mapOf("1001" to (false to true), "1004" to (false to true)), folder(0).filterKeys { it == "1001" || it == "1004" })
        assertEquals(setOf("1003"), folder(950).keys)
        assertTrue(folder(1).containsKey("1005"))
        assertEquals(mapOf("1001" to 0, "1003" to 0, "1005" to 0, "1004" to 0), changes())
    }

    @Test
    fun anUnsubscribedSendersLettersNoLongerArrive() {
        stored("1001", 0, 1 shl 8)
        run(SyncChangedMessagesCommandGroup(context, mailbox))

        val bob = MailStubHost.signedClient(server, "bob@pelraro.ru", "bob-pass-22")
        val form = FormBody.Builder().add("to", login).add("subject", "Weekly news").add("body_text", "News").build()
        bob.newCall(Request.Builder().url("http://${server.host}/api/v1/messages/send").post(form).build()).execute().close()
        assertEquals(setOf("1001", "1002", "1003"), folder(0).keys)
        assertEquals(0, changes().getValue("1001"))
    }

    @Test
    fun aRefusedChangeStaysToBeSentAndOneOfALetterTheServerLacksIsDropped() {
        stored("1001", 0, 1)
        MailStubHost.useClient(OkHttpClient())
        val refused = SyncChangedMessagesCommandGroup(context, mailbox)
        run(refused)
        assertFalse(refused.result is CommandStatus.OK<*>)
        assertEquals(1, changes().getValue("1001"))

        MailStubHost.useClient(MailStubHost.signedClient(server, login, "Sunny-Lake-51"))
        stored("9999", 0, 2, flagged = true)
        val group = SyncChangedMessagesCommandGroup(context, mailbox)
        run(group)
        assertTrue(group.result is CommandStatus.OK<*>)
        assertEquals(mapOf("1001" to 0, "9999" to 0), changes())
    }
}
