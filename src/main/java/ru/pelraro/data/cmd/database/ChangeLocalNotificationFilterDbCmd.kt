/*
 * Mutes or unmutes notifications from one sender for one account by keeping a
 * LocalNotificationFilter row for each account and sender pair. request calls createOrUpdateFilter
 * when needMute is true and deleteFilter otherwise, and wraps the changed-row count in a
 * CommonResponse. An SQLException from either path is logged and returned inside the response
 * instead of being thrown.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.entities.LocalNotificationFilter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ChangeLocalNotificationFilterDbCmd")
class ChangeLocalNotificationFilterDbCmd(context: Context, params: Params) :
        DatabaseCommandBase<ChangeLocalNotificationFilterDbCmd.Params, LocalNotificationFilter, Int>(context, LocalNotificationFilter::class.java, params) {

    override fun request(dao: Dao<LocalNotificationFilter, Int>): AsyncDbHandler.CommonResponse<LocalNotificationFilter, Int> {
        return try {
            AsyncDbHandler.CommonResponse((if (params.needMute) createOrUpdateFilter(dao) else deleteFilter(dao)))
        } catch (e: SQLException) {
            log.e("Unable to change notification filter with params $params", e)
            AsyncDbHandler.CommonResponse(e)
        }
    }

    @Throws(SQLException::class)
    private fun deleteFilter(dao: Dao<LocalNotificationFilter, Int>): Int {
        val deleteBuilder = dao.deleteBuilder()
        deleteBuilder.where()
                .eq("account", params.account)
                .and().eq("sender", params.sender)
        // Removes every row that matches both the account and the sender; the count is zero when
        // that sender was not muted.
        return deleteBuilder.delete()
    }

    @Throws(SQLException::class)
    private fun createOrUpdateFilter(dao: Dao<LocalNotificationFilter, Int>): Int {
        val filter = LocalNotificationFilter()
        filter.account = params.account
        filter.senderName = params.sender
        // Looking up an existing row first lets createOrUpdate update it through its generated id
        // instead of inserting a second row for the same pair.
        val existingFilter = dao.queryBuilder().where()
                .eq("account", params.account).and().eq("sender", params.sender)
                .queryForFirst()
        if (existingFilter != null) {
            filter.generatedId = existingFilter.generatedId
        }
        val status = dao.createOrUpdate(filter)
        // The result is the changed-line count that createOrUpdate reports, whether it inserted or
        // updated.
        return status.numLinesChanged
    }

    data class Params(val account: String,
                           val sender: String,
                           val needMute: Boolean)

    companion object {

        private val log = Log.getLog(ChangeLocalNotificationFilterDbCmd::class.java)
    }
}
