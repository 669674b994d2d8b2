package ru.pelraro.data.cmd.database.sync.folders.move

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderThreadsMoveDbCmd
import ru.pelraro.data.cmd.database.sync.base.SyncInfoCommandGroup
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.mailbox.cmd.Command

/**
 * Moves every letter of the folders into the destination here, then records a pending folder move
 * for each folder (also when the folders held no thread here). The result is the local move's
 * response, whose item lists the moves that take it back.
 */
class ChangeFolderMoveCommandGroup(context: Context, mailboxContext: MailboxContext, private val params: UpdateFolderMoveParams) :
        SyncInfoCommandGroup<ChangeFolderMoveSyncInfo>(context, mailboxContext, SyncActionType.CHANGE_MAIL_FOLDER_MOVE) {

    private val moveTime = System.currentTimeMillis()

    init {
        addCommand(UpdateFolderThreadsMoveDbCmd(context, mailboxContext, params.folders, params.destinationFolderId))
    }

    override fun onLocalResult(command: Command<*, *>, value: Any?): Boolean =
            command is UpdateFolderThreadsMoveDbCmd && !(value is AsyncDbHandler.CommonResponse<*, *> && value.isFailed)

    override fun createSyncInfos(): List<ChangeFolderMoveSyncInfo> = params.folders.map {
        ChangeFolderMoveSyncInfo(login, it.folderId, params.destinationFolderId, moveTime)
    }
}
