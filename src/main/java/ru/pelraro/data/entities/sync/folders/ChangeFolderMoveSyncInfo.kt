/*
 * Stores one pending folder move as an ORMLite row whose constructor parameters are its columns,
 * all defaulting to an empty login and 0.
 */
package ru.pelraro.data.entities.sync.folders

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.data.cache.Copyable
import ru.pelraro.data.entities.Identifier

/**
 * A pending move of all letters of one folder into another, made offline at localMoveTime.
 */
@DatabaseTable(tableName = ChangeFolderMoveSyncInfo.TABLE_NAME)
data class ChangeFolderMoveSyncInfo(
        @DatabaseField(columnName = COL_NAME_LOGIN)
        var login: String = "",
        @DatabaseField(columnName = COL_NAME_FOLDER_ID)
        var folderId: Long = 0,
        @DatabaseField(columnName = COL_NAME_FOLDER_DESTINATION_ID)
        var folderDestinationId: Long = 0,
        @DatabaseField(columnName = COL_NAME_LOCAL_MOVE_TIME)
        var localMoveTime: Long = 0) : BaseColumns, Serializable, Copyable<ChangeFolderMoveSyncInfo>, Identifier<Int> {

    /**
     * Kept out of the constructor, so equals and hashCode compare only the four columns above.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    override var id: Int = 0

    /**
     * The copy has id 0, so storing it inserts a new row rather than overwriting this one.
     */
    override fun copy(): ChangeFolderMoveSyncInfo = ChangeFolderMoveSyncInfo(login, folderId, folderDestinationId, localMoveTime)

    companion object {
        const val TABLE_NAME = "change_folder_move_sync_info"
        const val COL_NAME_LOGIN = "login"
        const val COL_NAME_FOLDER_ID = "folder_id"
        const val COL_NAME_FOLDER_DESTINATION_ID = "folder_destination_id"
        const val COL_NAME_LOCAL_MOVE_TIME = "local_move_time"
    }
}
