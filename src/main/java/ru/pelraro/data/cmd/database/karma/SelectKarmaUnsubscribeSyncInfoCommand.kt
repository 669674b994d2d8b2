/*
 * Looks up one KarmaUnsubscribeInfo row whose id column equals the id passed as params.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.KarmaUnsubscribeInfo

class SelectKarmaUnsubscribeSyncInfoCommand(context: Context, id: Int?) : DatabaseCommandBase<Int, KarmaUnsubscribeInfo, Int>(context, KarmaUnsubscribeInfo::class.java, id) {

    override fun request(dao: Dao<KarmaUnsubscribeInfo, Int>): AsyncDbHandler.CommonResponse<KarmaUnsubscribeInfo, Int> {
        val result = dao.queryBuilder().where().eq("id", params).queryForFirst()
        // The second value counts rows found, 0 on a miss and 1 on a hit, so callers need not
        // null-check the result.
        return AsyncDbHandler.CommonResponse(result, if (result == null) 0 else 1)
    }

}
