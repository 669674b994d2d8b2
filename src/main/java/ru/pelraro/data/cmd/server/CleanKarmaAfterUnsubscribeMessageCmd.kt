/*
 * Runs two database commands in sequence and finishes with an OK status. The first collects the
 * senders of the given mail ids for the profile's login. When it produces a list, a second command
 * is queued that clears delete actions for those senders plus the optional extra sender. The OK
 * result is set only once that second command has run.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.karma.CleanDeleteActionCommand
import ru.pelraro.data.cmd.database.karma.CollectSendersCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.TypedCommandGroup

class CleanKarmaAfterUnsubscribeMessageCmd(
        private val context: Context,
        private val mailboxContext: MailboxContext,
        private val extraSender: String?,
        mailIds: List<String>
) : TypedCommandGroup<CommandStatus.OK<Any>>() {

    init {
        // Only the sender collection is queued here; the cleanup command depends on its output and
        // is added in onExecuteCommand.
        addCommand(CollectSendersCommand(context, mailboxContext.profile.login, mailIds))
    }

    @Suppress("UNCHECKED_CAST")
    override fun <R> onExecuteCommand(command: Command<*, R>?, selector: ExecutorSelector?): R {
        val commandResult: Any? = super.onExecuteCommand(command, selector)
        when (command) {
            is CollectSendersCommand -> {
                // If the result is not a CommonResponse or its data is not a list, senders is
                // null, no cleanup is queued and setResult is not called by this group.
                val senders = (commandResult as? AsyncDbHandler.CommonResponse<*, *>)?.data as? List<String>
                senders?.let {
                    // Senders ["a","b"] with extraSender "c" give ["a","b","c"]; a null
                    // extraSender leaves ["a","b"].
                    addCommand(CleanDeleteActionCommand(context,
                            CleanDeleteActionCommand.DeleteActionParams(
                                    mailboxContext.profile.login, it + listOfNotNull(extraSender))))
                }
            }
            is CleanDeleteActionCommand -> setResult(CommandStatus.OK())
        }
        // The child's result is handed back unchanged, whatever its branch.
        return commandResult as R
    }
}
