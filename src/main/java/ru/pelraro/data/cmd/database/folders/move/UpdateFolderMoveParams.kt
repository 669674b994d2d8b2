package ru.pelraro.data.cmd.database.folders.move

import ru.pelraro.data.cmd.database.folders.FolderInfo
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MetaThread

/**
 * Moving every letter of some folders (or meta threads, which stand for their folder) into the
 * destination folder.
 */
class UpdateFolderMoveParams(val folders: List<FolderInfo>, val destinationFolderId: Long) {

    companion object {
        @JvmStatic
        fun forFolders(folders: Collection<MailBoxFolder>, destinationFolderId: Long) =
                UpdateFolderMoveParams(folders.map { FolderInfo(it.id, it.serverLastModified, "") }, destinationFolderId)

        @JvmStatic
        fun from(folders: Collection<MailBoxFolder>, destinationFolderId: Long) = forFolders(folders, destinationFolderId)

        /**
         * Takes folders or meta threads.
         */
        @JvmStatic
        fun create(items: Collection<*>, destinationFolderId: Long) =
                UpdateFolderMoveParams(items.map { toFolderInfo(it) }, destinationFolderId)

        @JvmStatic
        fun toFolderInfo(item: Any?): FolderInfo = when (item) {
            is MailBoxFolder -> FolderInfo(item.id, item.serverLastModified, "")
            is MetaThread -> FolderInfo(item.folderId, item.date, item.lastMessageId ?: "")
            else -> throw IllegalArgumentException("Not a folder: $item")
        }
    }
}
