/*
 * Counts the mail entities of a folder that remain after an offset. It loads the entity list
 * through LoadEntitiesInFolderFromReferencesDbAction and subtracts params.offset from the list's
 * size. The action reads through daoProvider, so the DAO passed to request is not used. An
 * SQLException is logged and returned as an error response instead of being thrown.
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

@LogConfig(logTag = "LoadEntitiesCountInFolderCommand", logLevel = Level.D)
class LoadEntitiesCountInFolderCommand(context: Context, params: LoadEntitiesCountInFolderCommand.Params) : DatabaseCommandBase<LoadEntitiesCountInFolderCommand.Params, MailEntityReference, Int>(context, MailEntityReference::class.java, params) {
    companion object {
        private val log = Log.getLog(LoadEntitiesCountInFolderCommand::class.java)
    }

    @Throws(SQLException::class)
    override fun request(referenceDao: Dao<MailEntityReference, Int>): CommonResponse<MailEntityReference, Int> {
        // The load always starts at position 0 and is capped by params.limit. With 30 loaded
        // entities, an offset of 20 gives 10, and an offset of 40 gives 0.
        return try {
            // Number of loaded entities left after skipping the offset, never negative
            CommonResponse((LoadEntitiesInFolderFromReferencesDbAction(daoProvider, context)
                    .loadEntitiesInFolder(params.account, params.folderId, 0L, params.limit, params.readableOnly, params.withAttachments)
                    .size - params.offset)
                    .coerceAtLeast(0))
        } catch (e: SQLException) {
            log.e("Unable to load entities count in folder with params $params", e)
            // The error response carries the exception, so callers see the failure in the response
            // rather than as a throw.
            CommonResponse<MailEntityReference, Int>(e)
        }
    }

    /**
     * offset is never passed to the load, so limit bounds the list before the offset is
     * subtracted.
     */
    data class Params(val account: String, val folderId: Long, val readableOnly: Boolean, val offset: Int, val limit: Int, val withAttachments: Boolean)
}
