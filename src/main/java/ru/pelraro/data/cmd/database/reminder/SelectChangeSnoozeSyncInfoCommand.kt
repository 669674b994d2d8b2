/*
 * Looks up a single ChangeSnoozeSyncInfo row by its id. It returns the row with a count of 1, or
 * null with a count of 0 when no row has that id.
 */
package ru.pelraro.data.cmd.database.reminder

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo

class SelectChangeSnoozeSyncInfoCommand(context: Context, id: Int?) : DatabaseCommandBase<Int, ChangeSnoozeSyncInfo, Int>(context, ChangeSnoozeSyncInfo::class.java, id) {

    override fun request(dao: Dao<ChangeSnoozeSyncInfo, Int>): CommonResponse<ChangeSnoozeSyncInfo, Int> {
        // queryForFirst stops at the first match, so the count is only ever 0 or 1; for example,
        // id 7 with no row gives (null, 0).
        return dao.queryBuilder()
                .where()
                .eq("id", params)
                .queryForFirst().let { data ->
                    CommonResponse(data, if (data == null) 0 else 1)
                }
    }
}
