package ru.pelraro.data.cmd.database.sync

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.sync.PendingSyncAction

/**
 * Marks pending sync actions taken back (PendingSyncAction.STATUS_UNDO): the next sync drops them
 * instead of sending them. An action already sent is no longer stored and stays as it was. The
 * count is the actions marked.
 */
class UndoPendingSyncActionsDbCmd(context: Context, actionIds: List<Int>) :
        DatabaseCommandBase<List<Int>, PendingSyncAction, Int>(context, PendingSyncAction::class.java, actionIds) {

    override fun request(dao: Dao<PendingSyncAction, Int>): AsyncDbHandler.CommonResponse<PendingSyncAction, Int> {
        if (params.isEmpty()) {
            return AsyncDbHandler.CommonResponse(0)
        }
        val actions = dao.updateBuilder()
        actions.updateColumnValue(PendingSyncAction.COL_NAME_STATUS, PendingSyncAction.STATUS_UNDO)
        actions.where().`in`(PendingSyncAction.COL_NAME_ID, params)
        return AsyncDbHandler.CommonResponse(actions.update())
    }
}
