/*
 * Checks MailMessageMapper.mergeMessage, which writes a server copy into a stored MailMessage in
 * place. One server copy, whose compared fields all differ from the stored ones, is merged twice:
 * once with two pending-change bits set and once with none. Afterwards the stored object is read
 * back.
 */
package ru.pelraro.data.cmd.database

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.entities.MailMessage

/**
 * A letter from the server merged into the stored one: the server's state wins except where a
 * local change is still pending, and the stored row keeps its id, thread and snippet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailMessageMapperTest {

    /**
     * Folder 5, read and unflagged, so every field the server copy changes shows after the merge.
     * The changes argument becomes localChangesBitmask.
     */
    private fun stored(changes: Int) = MailMessage().apply {
        generatedId = 12
        id = "m1"
        mailThreadId = "t1"
        snippet = "stored snippet"
        folderId = 5
        isUnread = false
        isFlagged = false
        localChangesBitmask = changes
    }

    /**
     * Empty snippet and folder 0. The first test expects the stored snippet to stay, so an empty
     * server snippet does not overwrite it.
     */
    private val fromServer = MailMessage().apply {
        id = "m1"
        subject = "new subject"
        snippet = ""
        folderId = 0
        isUnread = true
        isFlagged = true
    }

    @Test
    fun pendingReadAndMoveChangesSurviveTheMerge() {
        // Bits 0 and 4 are set (value 17). The assertions expect isUnread and folderId to keep
        // their local values, while isFlagged, guarded by no set bit, takes the server's true.
        val local = stored(changes = (1 shl 0) or (1 shl 4))

        MailMessageMapper().mergeMessage(fromServer, local)

        assertEquals("new subject", local.subject)
        assertFalse(local.isUnread)
        assertTrue(local.isFlagged)
        assertEquals(5L, local.folderId)
        assertEquals(12, local.generatedId)
        assertEquals("t1", local.mailThreadId)
        assertEquals("stored snippet", local.snippet)
    }

    @Test
    fun withoutPendingChangesTheServerStateWins() {
        // With a zero mask, the server values (unread, flagged and folder 0) are all expected to
        // replace the local ones.
        val local = stored(changes = 0)

        MailMessageMapper().mergeMessage(fromServer, local)

        assertTrue(local.isUnread)
        assertTrue(local.isFlagged)
        assertEquals(0L, local.folderId)
    }
}
