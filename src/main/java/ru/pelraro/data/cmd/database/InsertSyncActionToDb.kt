package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.sync.SyncActionType

/**
 * Records an offline change to be sent to the server: its type, the id of the row that holds its
 * details and the account. The response holds the stored action.
 */
class InsertSyncActionToDb(context: Context, params: Params) :
        DatabaseCommandBase<InsertSyncActionToDb.Params, PendingSyncAction, Int>(context, PendingSyncAction::class.java, params) {

    override fun request(dao: Dao<PendingSyncAction, Int>): AsyncDbHandler.CommonResponse<PendingSyncAction, Int> {
        val action = PendingSyncAction(params.actionType, params.actionId, params.login)
        return AsyncDbHandler.CommonResponse(action, dao.create(action))
    }

    class Params(val actionType: SyncActionType, val actionId: Int, val login: String)
}
