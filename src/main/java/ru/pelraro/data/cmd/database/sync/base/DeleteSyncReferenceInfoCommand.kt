/*
 * Deletes the entity rows whose id column matches the pending actions' ids, then deletes those
 * pending actions themselves, and returns the sum of both deletion counts.
 */
package ru.pelraro.data.cmd.database.sync.base

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.sync.PendingSyncAction

internal class DeleteSyncReferenceInfoCommand<D>(context: Context,
                                                 pendingSyncActions: Set<PendingSyncAction>,
                                                 clazz: Class<D>,
                                                 private val columnId: String)
    : DatabaseCommandBase<Set<PendingSyncAction>, D, Int>(context, clazz, pendingSyncActions) {

    override fun request(dao: Dao<D, Int>): AsyncDbHandler.CommonResponse<D, Int> {
        val actionsIds = params.map { it.actionId }
        val deleteBuilder = dao.deleteBuilder()
        // columnId names the entity column compared with each action's actionId.
        deleteBuilder.where().`in`(columnId, actionsIds)
        val deleteResult = deleteBuilder.delete()

        val actionsDeletingResult = getDao<PendingSyncAction, Any>(PendingSyncAction::class.java).delete(params)
        // For example, 2 entity rows and 3 pending actions deleted give 5, so the sum does not
        // show how many came from each table.
        return AsyncDbHandler.CommonResponse(deleteResult + actionsDeletingResult)
    }


}
