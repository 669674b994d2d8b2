package ru.pelraro.logic.cmd.sync

import android.content.Context
import java.util.Queue
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.sync.SelectPendingSyncActionCommand
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.ServerCommandBase

/**
 * Sends the account's oldest run of offline changes to the server, one pending action after the
 * other; the rows of an action are deleted once its command succeeded (an action with no command,
 * such as one taken back, is deleted at once). The first failure ends the group with its status;
 * otherwise the result is OK.
 */
class SyncPendingActionsCommandGroup(private val context: Context,
                                     private val mailboxContext: MailboxContext) : CommandGroup() {

    private val actions = HashMap<Command<*, *>, PendingAction>()

    init {
        result = CommandStatus.NOT_EXECUTED<Any>()
        addCommand(SelectPendingSyncActionCommand(context, mailboxContext))
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val value = super.onExecuteCommand(command, selector)
        if (command is SelectPendingSyncActionCommand) {
            val response = value as? AsyncDbHandler.CommonResponse<*, *>
            if (response == null || response.isFailed) {
                result = value
                return value
            }
            result = CommandStatus.OK<Any>()
            @Suppress("UNCHECKED_CAST")
            (response.item as? Queue<PendingAction>)?.forEach { action ->
                val syncCommand = action.createCommand(context, mailboxContext)
                if (syncCommand != null) {
                    actions[syncCommand] = action
                    addCommand(syncCommand)
                } else {
                    addCommand(action.createCommand(context))
                }
            }
        } else {
            val action = actions.remove(command)
            if (action != null) {
                if (ServerCommandBase.statusOK(value)) {
                    addCommandAtFront(action.createCommand(context))
                } else {
                    result = value
                    removeAllCommands()
                }
            }
        }
        return value
    }
}
