/*
 * Records a pending snooze change for one message of a login, as an ORMLite row. It keeps the new
 * date and the previous date, plus a flag for removal. It implements Copyable and Identifier, with
 * the generated id held outside the constructor.
 */
package ru.pelraro.data.entities

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.data.cache.Copyable

@DatabaseTable(tableName = ChangeSnoozeSyncInfo.TABLE_NAME)
data class ChangeSnoozeSyncInfo(
       @DatabaseField(columnName = COL_NAME_LOGIN)
       var login : String = "",
       @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
       var messageId : String = "",
       @DatabaseField(columnName = COL_NAME_DATE)
       var date : Long = 0,
       @DatabaseField(columnName = COL_NAME_PREV_DATE)
       var prevDate : Long = 0,
       @DatabaseField(columnName = COL_NAME_NEED_REMOVE)
       var needRemove : Boolean = false) : BaseColumns, Serializable, Copyable<ChangeSnoozeSyncInfo>, Identifier<Int> {

    /**
     * Declared in the body, so the data-class equals, hashCode and toString ignore it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    override var id: Int = 0

    /**
     * Copies only the constructor values. The copy's id is 0, not the stored row's id.
     */
    override fun copy(): ChangeSnoozeSyncInfo {
        return ChangeSnoozeSyncInfo(login, messageId, date, prevDate, needRemove)
    }

    companion object {
        const val TABLE_NAME = "change_snooze_sync_info"
        const val COL_NAME_LOGIN = "login"
        const val COL_NAME_MESSAGE_ID = "message_id"
        const val COL_NAME_DATE = "date"
        const val COL_NAME_PREV_DATE = "prev_date"
        const val COL_NAME_NEED_REMOVE = "need_remove"
    }

}
