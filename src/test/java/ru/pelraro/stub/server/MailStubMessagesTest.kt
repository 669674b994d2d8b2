package ru.pelraro.stub.server

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.server.MailItemsListRequest
import ru.pelraro.data.cmd.server.MoveMessagesRequest
import ru.pelraro.data.cmd.server.SignedStubServerTest
import ru.pelraro.data.cmd.server.SmartReplyRequestCmd
import ru.pelraro.data.cmd.server.ThreadsListRequest
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.stub.server.MailStubHost.run

/**
 * A letter's smart replies read from the mail server stand-in (api/v1/messages/smart_replies, by
 * SmartReplyRequestCmd's request), letters moved by MoveMessagesRequest (api/v1/messages/move) and a
 * letter's bill in the message and thread lists (their items' "meta", as messages/meta gives it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailStubMessagesTest : SignedStubServerTest() {

    private val login = "alice@pelraro.ru"
    private val mailbox = BaseMailboxContext(MailboxProfile(login))

    private fun data(status: CommandStatus<*>): Any? = (status as CommandStatus.OK<*>).data

    @Test
    fun aLettersSmartRepliesAreRead() {
        @Suppress("UNCHECKED_CAST")
        val replies = data(run(SmartReplyRequestCmd.Request(context, SmartReplyRequestCmd.Request.Params(mailbox, "1001")))) as List<SmartReply>
        assertEquals(listOf("Yes, let's go!", "Saturday suits me.", "Sorry, I can't."), replies.map { it.smartReplyContent })
    }

    @Test
    fun lettersMoveToTheSpamAndBack() {
        @Suppress("UNCHECKED_CAST")
        val spam = { (data(run(MailItemsListRequest(context, MailItemsListRequest.Params(login, null, "950", null, null, null, "0", "20")))) as List<MailMessage>).map { it.id } }
        val toSpam = MoveMessagesRequest(context, MoveMessagesRequest.Params(mailbox, 950, arrayOf("1001", "1002")))
        run(toSpam)
        assertEquals(listOf("1001", "1002"), toSpam.movedMessagesIds.toList())
        assertEquals(listOf("1002", "1001", "1005"), spam())

        run(MoveMessagesRequest(context, MoveMessagesRequest.Params(mailbox, 0, arrayOf("1005"))))
        assertEquals(listOf("1002", "1001"), spam())
    }

    @Test
    fun aLettersBillComesWithItInTheLists() {
        @Suppress("UNCHECKED_CAST")
        val letters = data(run(MailItemsListRequest(context, MailItemsListRequest.Params(login, null, "0", null, null, null, "0", "20")))) as List<MailMessage>
        val bill = MailPaymentsMetaUtils.parse(letters.single { it.id == "1003" }.mailPaymentsMeta)
        assertEquals("350.00", bill!!.amount)
        assertEquals(listOf(null, null), letters.filter { it.id != "1003" }.map { it.mailPaymentsMeta })

        @Suppress("UNCHECKED_CAST")
        val threads = data(run(ThreadsListRequest(context, ThreadsListRequest.Params(login, null, "0", "0", "20")))) as List<MailThread>
        assertEquals(letters.single { it.id == "1003" }.mailPaymentsMeta,
                threads.single { it.id == "1003" }.mailThreadRepresentations.single().mailPaymentsMeta)
    }
}
