package ru.pelraro.data.entities.sync

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ru.pelraro.logic.content.sync.SyncActionType

/**
 * A change made offline that still has to reach the server: its type, the id of the row of that
 * type's table that holds its details, the account it belongs to and whether it was taken back.
 * Rows are taken in id order.
 */
@DatabaseTable(tableName = PendingSyncAction.TABLE_NAME)
class PendingSyncAction() {

    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    var id: Int = 0

    @DatabaseField(columnName = COL_NAME_ACTION_TYPE, dataType = DataType.ENUM_STRING, canBeNull = false)
    lateinit var actionType: SyncActionType

    @DatabaseField(columnName = COL_NAME_ACTION_ID)
    var actionId: Int = 0

    @DatabaseField(columnName = COL_NAME_LOGIN)
    var login: String = ""

    /**
     * STATUS_UNDO once the user took the change back before it reached the server: it is then
     * dropped instead of sent.
     */
    @DatabaseField(columnName = COL_NAME_STATUS)
    var status: Int = STATUS_ACTIVE

    val isStatusUndo: Boolean
        get() = status == STATUS_UNDO

    constructor(actionType: SyncActionType, actionId: Int, login: String) : this() {
        this.actionType = actionType
        this.actionId = actionId
        this.login = login
    }

    companion object {
        const val TABLE_NAME = "pending_sync_action"
        const val COL_NAME_ID = "id"
        const val COL_NAME_ACTION_TYPE = "action_type"
        const val COL_NAME_ACTION_ID = "action_id"
        const val COL_NAME_LOGIN = "login"
        const val COL_NAME_STATUS = "status"
        const val STATUS_ACTIVE = 0
        const val STATUS_UNDO = 1
    }
}
