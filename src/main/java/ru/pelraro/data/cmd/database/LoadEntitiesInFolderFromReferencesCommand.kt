/*
 * Loads the mail entities of one folder for an account through
 * LoadEntitiesInFolderFromReferencesDbAction and returns the list in a CommonResponse. The load
 * starts at position 0, is capped by params.limit and is filtered by the readableOnly and
 * withAttachments flags. The action gets its DAOs from daoProvider, so the DAO argument to request
 * is not used.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.cmd.database.action.LoadEntitiesInFolderFromReferencesDbAction
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.sql.SQLException

@LogConfig(logTag = "LoadEntitiesInFolderFromReferencesCommand", logLevel = Level.D)
class LoadEntitiesInFolderFromReferencesCommand(context: Context, params: LoadEntitiesInFolderFromReferencesCommand.Params) : DatabaseCommandBase<LoadEntitiesInFolderFromReferencesCommand.Params, MailEntityReference, Int>(context, MailEntityReference::class.java, params) {
    companion object {
        private val log = Log.getLog(LoadEntitiesInFolderFromReferencesCommand::class.java)
    }

    @Throws(SQLException::class)
    override fun request(referenceDao: Dao<MailEntityReference, Int>): CommonResponse<MailEntityReference, Int> {
        return try {
            CommonResponse(LoadEntitiesInFolderFromReferencesDbAction(daoProvider, context)
                    .loadEntitiesInFolder(params.account, params.folderId, 0L, params.limit, params.readableOnly, params.withAttachments))
        } catch (e: SQLException) {
            // The SQLException is logged together with the full params and then turned into an
            // error response, so it does not propagate to the caller.
            log.e("Unable to load entities in folder with params $params", e)
            CommonResponse<MailEntityReference, Int>(e)
        }
    }

    /**
     * There is no offset field, so every call reads from the start of the folder.
     */
    data class Params(val account: String, val folderId: Long, val readableOnly: Boolean, val limit: Int, val withAttachments: Boolean)
}
