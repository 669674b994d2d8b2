/*
 * Turns a pending sync action's typed params into a command for a given context and mailbox;
 * implementors supply createCommand, and create only forwards to it.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

interface AddActionFactory<P> {
    fun createCommand(context: Context,
                      mailboxContext: MailboxContext,
                      params: P): Command<*, *>

    /**
     * The same command under the name the folder editors use.
     */
    fun create(context: Context, mailboxContext: MailboxContext, params: P): Command<*, *> =
            createCommand(context, mailboxContext, params)
}
