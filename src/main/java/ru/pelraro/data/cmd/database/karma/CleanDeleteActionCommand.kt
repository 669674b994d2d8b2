/*
 * Deletes the stored delete actions of the given senders within one account and returns the total
 * number of rows removed.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.logic.karma.DeleteActionEntity

class CleanDeleteActionCommand(context: Context, params: DeleteActionParams) :
        DatabaseCommandBase<CleanDeleteActionCommand.DeleteActionParams, DeleteActionEntity, String>(context, DeleteActionEntity::class.java, params) {

    data class DeleteActionParams(val account: String, val senders: List<String>)

    override fun request(dao: Dao<DeleteActionEntity, String>): AsyncDbHandler.CommonResponse<DeleteActionEntity, String> {
        val rowsCleaned = params.senders
                .map {
                    // Each sender gets a fresh delete builder, so its where clause starts empty.
                    // The per-sender counts are summed, so an empty sender list gives 0.
                    val deleteBuilder = dao.deleteBuilder()
                    deleteBuilder.where().eq("sender", it)
                            .and().eq("account", params.account)
                    deleteBuilder.delete()
                }
                .sum()
        return AsyncDbHandler.CommonResponse(rowsCleaned)
    }
}
