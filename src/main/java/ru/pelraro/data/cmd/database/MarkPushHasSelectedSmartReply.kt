/*
 * Database command that marks the stored new-mail push for one message and profile as having had a
 * smart reply selected. request builds one UPDATE that sets reply_selected to true where both
 * message_id and profile_id match. It wraps the updated row count in the response.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.UpdateBuilder
import com.j256.ormlite.stmt.Where
import java.sql.SQLException
import ru.pelraro.util.push.NewMailPush

class MarkPushHasSelectedSmartReply(context: Context, params: Params) :
    DatabaseCommandBase<MarkPushHasSelectedSmartReply.Params, NewMailPush, Int>
    (context, NewMailPush::class.java, params) {

    data class Params(val login: Any, val msgId: String)

    @Throws(SQLException::class)
    override fun request(dao: Dao<NewMailPush, Int>): AsyncDbHandler.CommonResponse<NewMailPush, Int> {
        val updateBuilder: UpdateBuilder<NewMailPush, Int> = dao.updateBuilder()
        val where: Where<NewMailPush, Int> = updateBuilder.where()
        where.eq("message_id", params.msgId)
        where.and().eq("profile_id", params.login)
        updateBuilder.updateColumnValue("reply_selected", true)
        /**
         * The count is 0 when no push matches, and SQL errors propagate as the declared
         * SQLException.
         */
        val result: Int = updateBuilder.update()
        return AsyncDbHandler.CommonResponse(result)
    }
}
