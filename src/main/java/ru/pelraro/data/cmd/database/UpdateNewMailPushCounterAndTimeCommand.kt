/*
 * Marks a batch of new-mail push records as requested again. It loads the rows for the login whose
 * message_id is in msgIds, sets each one's last requested time to newTime and bumps its executed
 * count. It then updates them one by one and returns the sum of the update counts.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.util.push.NewMailPush

internal class UpdateNewMailPushCounterAndTimeCommand(context: Context, params: Params) :
        DatabaseCommandBase<UpdateNewMailPushCounterAndTimeCommand.Params, NewMailPush, Int>(context, NewMailPush::class.java, params) {

    data class Params(val login: String, val msgIds: Iterable<String>, val newTime: Long)

    override fun request(dao: Dao<NewMailPush, Int>): AsyncDbHandler.CommonResponse<NewMailPush, Int> {
        return AsyncDbHandler.CommonResponse(
                dao.queryBuilder().where().eq("profile_id", params.login).and().`in`("message_id", params.msgIds).query()
                        .map {
                            // apply changes the queried entity in place, so the next map writes
                            // those same objects.
                            it.apply {
                                lastRequestedTime = params.newTime
                                // For example, a count of 2 becomes 3.
                                requestExecutedCount = it.requestExecutedCount + 1
                            }
                        }
                        .map { dao.update(it) }
                        .sum()
        )
    }

}
