package ru.pelraro.logic.cmd.sync.base

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Deferred sync work. One overload builds the sync command; the other deletes the pending rows (and
 * their detail rows) once synced.
 */
interface PendingAction {
    /**
     * Nullable: an implementation may have no sync command to run.
     */
    fun createCommand(context: Context, mailboxContext: MailboxContext): Command<*, *>?

    fun createCommand(context: Context): Command<*, *>
}
