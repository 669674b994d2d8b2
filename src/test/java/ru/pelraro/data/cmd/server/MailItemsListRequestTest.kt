/*
 * Calls MailItemsListRequest against the stub server, applying one filter at a time. Checks the
 * returned ids and the fields of one thread's messages.
 */
package ru.pelraro.data.cmd.server

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * The message list (api/v1/messages) of the mail server stand-in, read by MailItemsListRequest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailItemsListRequestTest : SignedStubServerTest() {

    /**
     * The params are the account, a null argument, the four filters, then "0" and "20". The call
     * fails with the status text unless it is OK, and returns the data cast to messages.
     */
    private fun list(folder: String?, thread: String?, query: String?, since: String?): List<MailMessage> {
        val params = MailItemsListRequest.Params("alice@pelraro.ru", null, folder, thread, query, since, "0", "20")
        val status = MailItemsListRequest(context, params).execute(ExecutorSelectors.immediateSelector()).getOrThrow()
        assertTrue(status.toString(), status is CommandStatus.OK<*>)
        @Suppress("UNCHECKED_CAST")
        return (status as CommandStatus.OK<*>).data as List<MailMessage>
    }

    @Test
    fun theFiltersPickTheMessagesNewestFirst() {
        assertEquals(listOf("1003", "1002", "1001"), list("0", null, null, null).map { it.id })
        val thread = list(null, "1001", null, null)
        assertEquals(listOf("1002", "1001"), thread.map { it.id })
        // Each message of thread 1001 carries that thread id, folder 0 and the unread flag.
        assertTrue(thread.all { it.mailThreadId == "1001" && it.folderId == 0L && it.isUnread })
        assertEquals(listOf("1004"), list(null, null, "QUARTERLY", null).map { it.id })
        // With the since value, 1001 drops out of folder 0 while 1003 and 1002 remain.
        assertEquals(listOf("1003", "1002"), list("0", null, null, "1717394400").map { it.id })
    }
}
