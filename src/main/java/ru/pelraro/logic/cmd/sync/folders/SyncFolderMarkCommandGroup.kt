/*
 * Replays a locally recorded "mark all messages in a folder" operation as a command group. A
 * MarkAllMessageCommand is added only when sync info is present, and once it runs the group's
 * result is exactly the value that command returned.
 */
package ru.pelraro.logic.cmd.sync.folders

import android.content.Context
import ru.pelraro.data.cmd.server.MarkAllMessageCommand
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

class SyncFolderMarkCommandGroup(private val context: Context,
                                 private val mailboxContext: MailboxContext,
                                 private val syncInfo: ChangeFolderMarkSyncInfo?) : CommandGroup() {
    init {
        // With null sync info no command is added, so the result stays NOT_EXECUTED.
        result = CommandStatus.NOT_EXECUTED<Any>()
        addMarkCommand()
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val value = super.onExecuteCommand(command, selector)
        if (command is MarkAllMessageCommand) {
            // The mark command's value is used unchanged, so its failure statuses pass straight
            // through to the group.
            result = value
        } else {
            result = command.result
        }

        return value
    }

    private fun addMarkCommand() {
        if (syncInfo != null) {
            // The folder id, local mark time and operation all come from the recorded sync info.
            val params = MarkAllMessageCommand.Params.markSyncOperation(mailboxContext,
                    syncInfo.folderId, syncInfo.localMarkTime, syncInfo.operation)
            addCommand(MarkAllMessageCommand(context, params))
        }
    }
}
