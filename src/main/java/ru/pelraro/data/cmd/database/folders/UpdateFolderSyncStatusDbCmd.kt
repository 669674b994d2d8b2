package ru.pelraro.data.cmd.database.folders

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailBoxFolder

/**
 * Marks the account's folders as changed on the server: their last-modified stamps go back to 1,
 * so the next check loads them again. With outdated false the stamps stay. The count is the
 * number of folder rows touched.
 */
class UpdateFolderSyncStatusDbCmd(context: Context, params: Params) :
        DatabaseCommandBase<UpdateFolderSyncStatusDbCmd.Params, MailBoxFolder, Int>(context, MailBoxFolder::class.java, params) {

    override fun request(dao: Dao<MailBoxFolder, Int>): AsyncDbHandler.CommonResponse<MailBoxFolder, Int> {
        if (!params.outdated || params.folderIds.isEmpty()) {
            return AsyncDbHandler.CommonResponse(0)
        }
        val builder = dao.updateBuilder()
        builder.updateColumnValue(MailBoxFolder.COL_NAME_MESSAGES_LAST_MODIFIED, 1)
        builder.updateColumnValue(MailBoxFolder.COL_NAME_THREADS_LAST_MODIFIED, 1)
        builder.updateColumnValue(MailBoxFolder.COL_NAME_SERVER_LAST_MODIFIED, 1)
        builder.where().eq(MailBoxFolder.COL_NAME_ACCOUNT, params.login)
                .and().`in`("_id", params.folderIds)
        return AsyncDbHandler.CommonResponse(builder.update())
    }

    class Params(val login: String, val folderIds: List<Long>, val outdated: Boolean)
}
