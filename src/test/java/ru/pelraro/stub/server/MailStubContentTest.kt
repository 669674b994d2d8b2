/*
 * read builds a GetMailMessageCmd for a letter id, runs it, and returns the command so that its
 * result can be inspected. The test content provider's tables are where the command stores a
 * letter after the first load. The first test reads letter 1002 with the server up, then stops the
 * server, so the second read can only come from the stored copy. An id the server lacks returns
 * NO_MSG.
 */
package ru.pelraro.stub.server

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.SelectMailContent.ContentType
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.cmd.server.SignedStubServerTest
import ru.pelraro.data.dao.TablesProvider
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.AttachCloud
import ru.pelraro.data.entities.AttachCloudStock
import ru.pelraro.data.entities.AttachLink
import ru.pelraro.data.entities.AttachMoney
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.cmd.GetMailMessageCmd
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.stub.server.MailStubHost.run

/**
 * A letter's content read by GetMailMessageCmd (what the data manager's requestMessage runs): the
 * stored one, else the server's (api/v1/messages/message, by MailMessageContentRequest), which is
 * stored; a letter the server does not have is NO_MSG.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailStubContentTest : SignedStubServerTest() {

    /**
     * The tables that the content read and store use: the letter content and each attachment kind.
     */
    class ContentProvider : TablesProvider(MailMessageContent::class.java, Attach::class.java, AttachCloud::class.java,
            AttachCloudStock::class.java, AttachLink::class.java, AttachMoney::class.java)

    private val login = "alice@pelraro.ru"
    private val mailbox = BaseMailboxContext(MailboxProfile(login))

    @Before
    fun setUpProviders() {
        // The provider must be registered under the app's database authority before any command
        // runs, or the content would have nowhere to be stored.
        Robolectric.setupContentProvider(ContentProvider::class.java, DatabaseCommandBase.AUTHORITY)
    }

    /**
     * HTML is requested as the main type and plain text as the second; the command is returned so
     * that its result can be read after the run.
     */
    private fun read(id: String) = GetMailMessageCmd(context, mailbox,
            GetMailMessageCmd.Params(id, login, ContentType.HTML, ContentType.PLAIN_TEXT), RequestInitiator.MANUAL).also { run(it) }

    @Test
    fun aLettersContentIsLoadedFromTheServerAndKept() {
        // The first read comes from the server, since nothing has been stored yet.
        val loaded = (read("1002").result as CommandStatus.OK<*>).data as MailMessageContent
        assertEquals("<p>I will take the <b>tent</b>.</p>", loaded.bodyHTML)
        assertEquals("bob@pelraro.ru", loaded.from)
        assertEquals(listOf("route.txt"), loaded.attachList.map { it.fullName })

        // With the server stopped, the read below can succeed only from the stored copy.
        server.stop()
        val kept = (read("1002").result as CommandStatus.OK<*>).data as MailMessageContent
        // The stored copy also holds the plain-text body, which is the HTML's text without tags.
        assertEquals("I will take the tent.", kept.bodyPlain)
        // The attachment's size, 47 bytes, is kept along with the letter.
        assertEquals(listOf(47L), kept.attachList.map { it.contentLength })
    }

    @Test
    fun aLetterTheServerLacksIsNotFound() {
        // The server has no letter 1999, so the command returns NO_MSG instead of OK.
        assertTrue(read("1999").result is MailCommandStatus.NO_MSG<*>)
    }
}
