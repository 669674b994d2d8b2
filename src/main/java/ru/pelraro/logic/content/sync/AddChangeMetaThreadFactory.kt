/*
 * Turns ChangeMetaThreadParams into a ChangeMetaThreadCommandGroup for the given context and
 * mailbox.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.data.cmd.database.sync.categories.ChangeMetaThreadCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddChangeMetaThreadFactory : AddActionFactory<ChangeMetaThreadParams> {
    override fun createCommand(context: Context,
                               mailboxContext: MailboxContext,
                               params: ChangeMetaThreadParams): Command<*, *> {
        // The order here is mail id, thread id, flag, not the order in which the params declare
        // them.
        return ChangeMetaThreadCommandGroup(context, mailboxContext, params.mailId, params.threadId, params.flag)
    }
}
