/*
 * Merges a freshly loaded mail message into an existing stored one while keeping values the local
 * copy must not lose. mergeMessage saves the target's generated id, thread id, snippet and pending
 * local edits, then lets mapFrom copy the incoming fields, then restores those values.
 * applyLocalChanges re-applies only the edits marked in the saved bitmask.
 */
package ru.pelraro.data.cmd.database

import android.text.TextUtils
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.ChangesBitmask
import ru.pelraro.util.log.Log

class MailMessageMapper {

    private companion object {
        @JvmStatic
        private val log = Log.getLog(MailMessageMapper::class.java)
    }

    /**
     * The generated id is always restored, while the thread id and snippet are put back only when
     * the mapped data left them null or empty.
     */
    fun mergeMessage(from: MailMessage, to: MailMessage) {
        val generatedId = to.generatedId
        val threadId = to.mailThreadId
        val snippet = to.snippet
        val localChangesInfo = LocalChangesInfo(to.localChangesBitmask, to.folderId, to.isFlagged, to.isUnread)
        to.mapFrom(from, to)
        to.generatedId = generatedId
        if (to.mailThreadId == null) {
            to.mailThreadId = threadId
        }
        if (TextUtils.isEmpty(to.snippet)) {
            to.snippet = snippet
        }
        // A zero bitmask means there are no pending local edits, so the mapped unread, flagged and
        // folder values stand.
        if (localChangesInfo.localChangesBitmask != 0) {
            applyLocalChanges(to, localChangesInfo)
        }
    }

    /**
     * Each passing check restores one saved value; when only check(1) passes, the local flag comes
     * back while the unread state and folder keep the mapped values.
     */
    private fun applyLocalChanges(message: MailMessage, localChangesInfo: LocalChangesInfo) {
        log.d("saveLocalChanges")
        message.localChangesBitmask = localChangesInfo.localChangesBitmask
        val builder = ChangesBitmask.Builder(localChangesInfo.localChangesBitmask).build()
        if (builder.check(0)) {
            message.isUnread = localChangesInfo.isUnread
        }
        if (builder.check(1)) {
            message.isFlagged = localChangesInfo.isFlagged
        }
        // spam/nospam, move or unsubscribe changes keep the local folder
        if (builder.check(2)
            || builder.check(4)
            || builder.check(8)
        ) {
            log.d("saveLocalChanges ChangesBitmask.SPAM_NOSPAM_BIT_INDEX) || bits.getBit(ChangesBitmask.MOVE_BIT_INDEX " +
                    "|| bits.getBit(ChangesBitmask.UNSUBSCRIBE_BIT_INDEX)")
            message.folderId = localChangesInfo.folderId
        }
    }

}
