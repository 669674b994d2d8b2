/*
 * Command group that moves every thread of several source folders into one destination folder and
 * collects undo data for the whole move. It starts with only a GetFoldersThreadsDbCmd. Once that
 * command finishes, onExecuteCommand reads its folder-to-threads map and appends one
 * MoveThreadsDbCmd per folder. Each move response goes into an UndoHolderContainer, and after the
 * last command the group result carries the combined undo holder.
 */
package ru.pelraro.data.cmd.database.folders.move

import android.content.Context

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.folders.FolderInfo
import ru.pelraro.data.cmd.database.folders.UndoHolderContainer
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.ReferenceTableStateKeeper

/**
 * @param folderInfos List of folders for which thread list should be updated
 * @param destinationFolderId Destination folder id
 * Creates [MoveThreadsDbCmd] commands for the threads of the provided folders to move them to the destination folder.
 */
class UpdateFolderThreadsMoveDbCmd(private val context: Context, private val mailboxContext: MailboxContext, folderInfos: List<FolderInfo>, private val destinationFolderId: Long) : CommandGroup() {
    private val undoHolderContainer: UndoHolderContainer = UndoHolderContainer(context)

    init {
        // The result stays NOT_EXECUTED until the lookup fails or the final move completes.
        result = CommandStatus.NOT_EXECUTED<Any?>()
        addCommand(GetFoldersThreadsDbCmd(context, folderInfos, mailboxContext))
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        var result: Any? = super.onExecuteCommand(command, selector)
        if (command is GetFoldersThreadsDbCmd) {
            result as AsyncDbHandler.CommonResponse<*, *>
            // If the lookup fails, no moves are queued: the pending commands are dropped, and the
            // error is stored as the group result and also returned.
            if (result.hasError()) {
                removeAllCommands()
                val errorResponse = AsyncDbHandler.CommonResponse<Any, Any>(result.error)
                this.result = errorResponse
                return errorResponse as R
            } else if (result.data is MutableMap<*, *>) {
                (result.data as MutableMap<Long, List<String>>).let {
                    val keeper = ReferenceTableStateKeeper.getInstance(context).getRepoFactory()
                    it.forEach {
                        // Adds one move per source folder, built from the profile login, that
                        // folder's thread ids and the shared repository factory; a folder with an
                        // empty id list still gets a command.
                        addCommand(MoveThreadsDbCmd(context,
                                MoveThreadsDbCmd.Params(mailboxContext.profile.login,
                                        it.value,
                                        it.key,
                                        destinationFolderId, false), keeper))
                    }
                }

            }
        } else if (command is MoveThreadsDbCmd) {
            result as AsyncDbHandler.CommonResponse<*, *>
            undoHolderContainer.addResponse(result)
            // The result is replaced only after the final move, so it holds the undo data from all
            // move responses.
            if (!hasMoreCommands()) {
                val holder = undoHolderContainer.undoHolder
                result = AsyncDbHandler.CommonResponse<Any, Any>(holder)
                this.result = result
            }
        }
        return result as R
    }
}
