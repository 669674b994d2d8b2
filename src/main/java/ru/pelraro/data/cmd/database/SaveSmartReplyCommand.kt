/*
 * Inserts the given smart replies. The replies are copied when the command is constructed, so
 * later changes to the caller's objects do not reach the insert.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.entities.SmartReply

class SaveSmartReplyCommand(context: Context, smartReplies: Iterable<SmartReply>) : DatabaseCommandBase<Iterable<SmartReply>, SmartReply, Int>(context, SmartReply::class.java, smartReplies.map { it.copy() }) {
    @Throws(SQLException::class)
    override fun request(dao: Dao<SmartReply, Int>): AsyncDbHandler.CommonResponse<SmartReply, Int> {
        // dao.create returns the rows inserted for each reply; the sum is the total count
        // returned.
        return AsyncDbHandler.CommonResponse(params.map(dao::create).sum())
    }
}
