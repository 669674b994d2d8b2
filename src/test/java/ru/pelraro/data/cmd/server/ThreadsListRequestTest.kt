/*
 * Reads the thread list from the stub server for folder "0". Checks the order of the threads and
 * the representation built for the two-message thread.
 */
package ru.pelraro.data.cmd.server

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.entities.MailThread
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * The thread list (api/v1/threads) of the mail server stand-in, read by ThreadsListRequest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ThreadsListRequestTest : SignedStubServerTest() {

    @Test
    fun theInboxLettersOfOneThreadComeAsOneThread() {
        // The account, a null argument, folder "0", then "0" and "20", as in the message list
        // request.
        val params = ThreadsListRequest.Params("alice@pelraro.ru", null, "0", "0", "20")
        val status = ThreadsListRequest(context, params).execute(ExecutorSelectors.immediateSelector()).getOrThrow()
        assertTrue(status.toString(), status is CommandStatus.OK<*>)
        @Suppress("UNCHECKED_CAST")
        val threads = (status as CommandStatus.OK<*>).data as List<MailThread>

        // Newest first: 1003 comes before 1001.
        assertEquals(listOf("1003", "1001"), threads.map { it.id })
        // Thread 1001 holds 1001 and 1002. Its single representation takes the last message's id
        // and subject, counts both messages as unread, and counts one attachment.
        val lake = threads[1].mailThreadRepresentations.single()
        assertEquals("1002", lake.lastMessageId)
        assertEquals("Re: Trip to the lake", lake.subject)
        assertEquals(2, lake.messagesCount)
        assertEquals(2, lake.unreadCount)
        assertEquals(1, lake.attachesCount)
    }
}
