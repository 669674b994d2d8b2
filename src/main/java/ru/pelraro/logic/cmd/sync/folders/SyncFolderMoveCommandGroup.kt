/*
 * Replays a locally recorded folder move in two steps. First a server command either removes every
 * message or moves every message to the destination folder. Only if that returns OK does
 * onExecuteCommand add a database command that flags both folders in their sync status. The
 * group's result starts as NOT_EXECUTED, takes the server command's result on failure, and becomes
 * OK only when the database step reports at least one affected row, so a server success alone
 * never makes the group succeed.
 */
package ru.pelraro.logic.cmd.sync.folders

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.folders.UpdateFolderSyncStatusDbCmd
import ru.pelraro.data.cmd.server.MoveAllMessageCommand
import ru.pelraro.data.cmd.server.RemoveAllMessageCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

class SyncFolderMoveCommandGroup(private val context: Context,
                                 private val mailboxContext: MailboxContext,
                                 private val syncInfo: ChangeFolderMoveSyncInfo?) : CommandGroup() {
    init {
        result = CommandStatus.NOT_EXECUTED<Any>()
        addMoveOrRemoveCommand()
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val value = super.onExecuteCommand(command, selector)
        if ((command is MoveAllMessageCommand) || (command is RemoveAllMessageCommand)) {
            if (value is CommandStatus.OK<*>) {
                // Success does not set the result here; the group stays NOT_EXECUTED until the
                // database step reports rows.
                updateFolderSyncStatus()
            } else {
                result = command.result
            }
        } else if ((command is UpdateFolderSyncStatusDbCmd) && value != null) {
            if ((value as AsyncDbHandler.CommonResponse<*, *>).count > 0) {
                result = CommandStatus.OK<Any>()
            }
        }

        return value
    }

    private fun updateFolderSyncStatus() {
        if (syncInfo != null) {
            val mailboxProfile = mailboxContext.profile
            // The list holds the destination folder first, then the source folder, so both ids
            // receive the same status flag.
            val params = UpdateFolderSyncStatusDbCmd.Params(mailboxProfile.login, listOf(syncInfo.folderDestinationId, syncInfo.folderId), true)
            addCommand(UpdateFolderSyncStatusDbCmd(context, params))
        }
    }

    private fun addMoveOrRemoveCommand() {
        if (syncInfo != null) {
            val folderId = syncInfo.folderId
            val dstFolderId = syncInfo.folderDestinationId
            // For example, spam or trash to the permanent trash removes everything, while spam to
            // any folder that is not the permanent trash is a move.
            if (shouldRemoveAll(folderId, dstFolderId)) {
                val params = RemoveAllMessageCommand.Params(mailboxContext)
                        .withRemoveTime(syncInfo.localMoveTime)
                // A spam source folder also marks the remove params with spamFolder().
                if (MailBoxFolder.isSpam(folderId)) {
                    params.spamFolder()
                }
                addCommand(RemoveAllMessageCommand(context, params))

            } else {
                val params = MoveAllMessageCommand.Params(syncInfo.folderId,
                        syncInfo.folderDestinationId, MailboxContextUtil.getLogin(mailboxContext),
                        MailboxContextUtil.createFolderState(mailboxContext))
                        .withMoveTime(syncInfo.localMoveTime)
                addCommand(MoveAllMessageCommand(context, params))
            }
        }
    }

    private fun shouldRemoveAll(folderId: Long, dstFolderId: Long): Boolean {
        // Both conditions must hold: the source is spam or trash, and the destination is the
        // permanent trash.
        val fromTrashOrSpam = MailBoxFolder.isSpam(folderId) || MailBoxFolder.isTrash(folderId)
        return fromTrashOrSpam && MailBoxFolder.isPermamentTrash(dstFolderId)
    }
}
