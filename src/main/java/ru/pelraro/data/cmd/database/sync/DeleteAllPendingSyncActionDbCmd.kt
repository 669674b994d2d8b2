/*
 * Removes every pending sync action stored for one login, along with what each action refers to,
 * and answers with the total number of rows deleted. It streams the actions once, recording row
 * ids and grouping action ids by action type. Each type's delete factory then cleans up through
 * CompositeCleanerImpl, and the action rows are deleted last.
 */
package ru.pelraro.data.cmd.database.sync

import android.content.Context

import com.j256.ormlite.dao.Dao

import java.util.ArrayList
import java.util.HashMap

import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.sync.base.CompositeCleanerImpl
import ru.pelraro.data.cmd.database.sync.base.DaoProvider
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.sync.SyncActionType

class DeleteAllPendingSyncActionDbCmd(mContext: Context, private val login : String) : DatabaseCommandBase<PendingSyncAction, PendingSyncAction, Int>(mContext, PendingSyncAction::class.java, null) {

    /**
     * Adapts the command base's getDao to the DaoProvider that the cleaner expects.
     */
    private val daoProvider = object : DaoProvider {
        override fun <T> getDao(entityClass: Class<T>): Dao<T, Int> = this@DeleteAllPendingSyncActionDbCmd.getDao(entityClass)
    }

    override fun request(dao: Dao<PendingSyncAction, Int>): CommonResponse<PendingSyncAction, Int> {
        // Example: row 1 (type A, action 10), row 2 (A, 11) and row 3 (B, 12) give {A: [10, 11],
        // B: [12]} and removeIds [1, 2, 3].
        val actionsMap = HashMap<SyncActionType, MutableList<Int>>()
        var deleted = 0
        val removeIds = ArrayList<Int>()
        // Ascending id order keeps each type's action ids in the order the actions were stored.
        val iterator = dao.queryBuilder()
                .orderBy("id", true)
                .where()
                .eq("login", login)
                .iterator()
        while (iterator.hasNext()) {
            val model = iterator.next()
            removeIds.add(model.id)
            val meta = actionsMap[model.actionType]
            if (meta == null) {
                actionsMap.put(model.actionType, mutableListOf(model.actionId))
            } else {
                meta.add(model.actionId)
            }
        }
        // The iterator holds an open database cursor, so it is closed before any delete runs.
        iterator.close()

        val cleaner = CompositeCleanerImpl(daoProvider)
        // HashMap order is unspecified, so types are cleaned in no fixed order, and each factory's
        // returned count adds to the total.
        actionsMap.forEach {
            deleted += it.key.getDeleteActionsFactory().deleteByIds(cleaner, it.value)
        }
        // The total is the rows the factories report plus the pending action rows removed here.
        deleted += dao.deleteIds(removeIds)
        return CommonResponse(deleted)
    }
}
