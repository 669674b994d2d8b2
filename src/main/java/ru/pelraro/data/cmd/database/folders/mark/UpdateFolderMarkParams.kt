package ru.pelraro.data.cmd.database.folders.mark

import ru.pelraro.data.cmd.database.folders.FolderInfo
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.MarkOperation

/**
 * Marking every letter of some folders (or meta threads) read or unread. Folders take no flags.
 */
class UpdateFolderMarkParams(val folders: List<FolderInfo>, val operation: MarkSyncOperation) {

    companion object {
        @JvmStatic
        fun from(folders: Collection<MailBoxFolder>, operation: MarkOperation) = create(folders, operation)

        /**
         * Takes folders or meta threads.
         */
        @JvmStatic
        fun create(items: Collection<*>, operation: MarkOperation) =
                UpdateFolderMarkParams(items.map { UpdateFolderMoveParams.toFolderInfo(it) }, toSyncOperation(operation))

        @JvmStatic
        fun toSyncOperation(operation: MarkOperation): MarkSyncOperation = when (operation) {
            MarkOperation.UNREAD_SET -> MarkSyncOperation.SET_UNREAD
            MarkOperation.UNREAD_UNSET -> MarkSyncOperation.UNSET_UNREAD
            else -> throw IllegalArgumentException("A folder takes no $operation")
        }
    }
}
