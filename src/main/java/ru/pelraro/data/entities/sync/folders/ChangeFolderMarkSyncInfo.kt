/*
 * Stores one pending folder mark as an ORMLite row; every constructor parameter is a column and
 * has a default. The operation is stored by constant name and defaults to UNSET_UNREAD.
 */
package ru.pelraro.data.entities.sync.folders

import android.provider.BaseColumns
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.data.cache.Copyable
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation
import ru.pelraro.data.entities.Identifier

/**
 * A pending mark of all letters of one folder, made offline at localMarkTime.
 */
@DatabaseTable(tableName = ChangeFolderMarkSyncInfo.TABLE_NAME)
data class ChangeFolderMarkSyncInfo(
        @DatabaseField(columnName = COL_NAME_LOGIN)
        var login: String = "",
        @DatabaseField(columnName = COL_NAME_FOLDER_ID)
        var folderId: Long = 0,
        @DatabaseField(columnName = COL_NAME_LOCAL_MARK_TIME)
        var localMarkTime: Long = 0,
        @DatabaseField(columnName = COL_NAME_OPERATION, dataType = DataType.ENUM_STRING)
        var operation: MarkSyncOperation = MarkSyncOperation.UNSET_UNREAD) : BaseColumns, Serializable,
        Copyable<ChangeFolderMarkSyncInfo>, Identifier<Int> {

    /**
     * Kept out of the constructor, so equals and hashCode compare only login, folderId,
     * localMarkTime and operation.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    override var id: Int = 0

    /**
     * The id is not carried over: the copy starts at 0 and becomes a new row when it is stored.
     */
    override fun copy(): ChangeFolderMarkSyncInfo = ChangeFolderMarkSyncInfo(login, folderId, localMarkTime, operation)

    companion object {
        const val TABLE_NAME = "change_folder_mark_sync_info"
        const val COL_NAME_LOGIN = "login"
        const val COL_NAME_FOLDER_ID = "folder_id"
        const val COL_NAME_LOCAL_MARK_TIME = "local_mark_time"
        const val COL_NAME_OPERATION = "operation"
    }
}
