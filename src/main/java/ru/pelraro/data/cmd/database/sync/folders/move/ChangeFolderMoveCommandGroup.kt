package ru.pelraro.data.cmd.database.sync.folders.move

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderThreadsMoveDbCmd
import ru.pelraro.data.cmd.database.sync.UndoPendingSyncActionsDbCmd
import ru.pelraro.data.cmd.database.sync.base.SyncInfoCommandGroup
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.cmd.UndoableCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.util.ReferenceTableStateKeeper

/**
 * Moves every letter of the folders into the destination here, then records a pending folder move
 * for each folder (also when the folders held no thread here). The result is the local move's
 * response, whose item lists the moves that take it back (its undo holder): an undo marks the
 * pending folder moves taken back and runs those moves.
 */
class ChangeFolderMoveCommandGroup(context: Context, mailboxContext: MailboxContext, private val params: UpdateFolderMoveParams) :
        SyncInfoCommandGroup<ChangeFolderMoveSyncInfo>(context, mailboxContext, SyncActionType.CHANGE_MAIL_FOLDER_MOVE), UndoableCommand {

    private val moveTime = System.currentTimeMillis()

    init {
        addCommand(UpdateFolderThreadsMoveDbCmd(context, mailboxContext, params.folders, params.destinationFolderId))
    }

    override fun onLocalResult(command: Command<*, *>, value: Any?): Boolean =
            command is UpdateFolderThreadsMoveDbCmd && !(value is AsyncDbHandler.CommonResponse<*, *> && value.isFailed)

    override fun createSyncInfos(): List<ChangeFolderMoveSyncInfo> = params.folders.map {
        ChangeFolderMoveSyncInfo(login, it.folderId, params.destinationFolderId, moveTime)
    }

    override fun createUndoCommand(result: Any?): Command<*, *> {
        val group = CommandGroup()
        group.addCommand(UndoPendingSyncActionsDbCmd(context, pendingActionIds.toList()))
        val repoFactory = ReferenceTableStateKeeper.getInstance(context).getRepoFactory()
        ((result as? AsyncDbHandler.CommonResponse<*, *>)?.item as? List<*>)?.filterIsInstance<MoveThreadsDbCmd.Params>()?.forEach {
            group.addCommand(MoveThreadsDbCmd(context, it, repoFactory))
        }
        return group
    }
}
