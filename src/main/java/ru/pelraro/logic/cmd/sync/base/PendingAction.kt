package ru.pelraro.logic.cmd.sync.base

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Deferred sync work. One overload builds the sync command; the other records references to the
 * pending rows.
 */
internal interface PendingAction {
    /**
     * Nullable: an implementation may have no sync command to run.
     */
    fun createCommand(context: Context, mailboxContext: MailboxContext): Command<*, *>?

    fun createCommand(context: Context): Command<*, *>
}
