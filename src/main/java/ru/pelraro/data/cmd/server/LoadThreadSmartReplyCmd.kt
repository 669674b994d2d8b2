/*
 * Thread version of smart-reply loading: the base class still receives the message id, but the
 * queued database check is keyed by the thread id and the profile login.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.data.cmd.database.HasThreadSmartRepliesDbCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.network.AccountAndIDParams

class LoadThreadSmartReplyCmd(context: Context,
                              mailboxContext: MailboxContext, msgId: String, threadId : String)
    : BaseLoadSmartReplyCmd(context, mailboxContext, msgId) {

    init {
        val profile = mailboxContext.profile
        val login = profile.login
        // threadId, not msgId, goes into the params, so the database lookup key is the thread
        // rather than the message.
        val params = AccountAndIDParams(threadId, login)
        addCommand(HasThreadSmartRepliesDbCommand(context, params))
    }

    override fun <R : Any> isSmartRepliesCommand(cmd: Command<*, R>): Boolean {
        return cmd is HasThreadSmartRepliesDbCommand
    }

}
