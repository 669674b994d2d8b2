/*
 * Deletes the ChangeSnoozeSyncInfo rows stored for one login and one message id. It reports how
 * many rows were removed through the command base's response.
 */
package ru.pelraro.data.cmd.database.reminder

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo

class RemoveChangeSnoozeSyncInfoCommand(context: Context, params: Params) : DatabaseCommandBase<RemoveChangeSnoozeSyncInfoCommand.Params, ChangeSnoozeSyncInfo, Int>(context, ChangeSnoozeSyncInfo::class.java, params) {

    override fun request(dao: Dao<ChangeSnoozeSyncInfo, Int>): CommonResponse<ChangeSnoozeSyncInfo, Int> {
        val deleteBuilder = dao.deleteBuilder()
        // Both conditions must hold, so rows for the same message under another login stay in
        // place.
        deleteBuilder.where()
                .eq("login", params.login)
                .and()
                .eq("message_id", params.mailId)
        // delete() returns the number of rows removed, 0 when nothing matched, and that count
        // becomes the response.
        return CommonResponse(deleteBuilder.delete())
    }

    data class Params(val login: String, val mailId: String?)
}
