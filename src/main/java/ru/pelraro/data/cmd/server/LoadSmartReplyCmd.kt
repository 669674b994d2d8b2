/*
 * Sets up smart-reply loading for one message: the constructor queues a database check keyed by
 * the message id and the profile login.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.data.cmd.database.HasSmartRepliesDbCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.network.AccountAndIDParams

class LoadSmartReplyCmd(context: Context, mailboxContext: MailboxContext, msgId: String) : BaseLoadSmartReplyCmd(context, mailboxContext, msgId) {

    init {
        val profile = mailboxContext.profile
        val login = profile.login
        val params = AccountAndIDParams(msgId, login)
        addCommand(HasSmartRepliesDbCommand(context, params))
    }

    /**
     * Matches the queued check purely by type, so any HasSmartRepliesDbCommand counts as the
     * smart-replies command.
     */
    override fun <R : Any> isSmartRepliesCommand(cmd: Command<*, R>): Boolean {
        return cmd is HasSmartRepliesDbCommand
    }

}
