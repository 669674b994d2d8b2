/*
 * Answers whether one mail thread of an account contains smart replies by reading the
 * with_smart_reply column of its MailThread row, and returns that Boolean in a CommonResponse.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.entities.MailThread
import ru.pelraro.network.AccountAndIDParams
import java.sql.SQLException

class HasThreadSmartRepliesDbCommand(context: Context, params: AccountAndIDParams<String>)
    : DatabaseCommandBase<AccountAndIDParams<String>, MailThread, String>(context, MailThread::class.java, params) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailThread, String>): CommonResponse<MailThread, String> {
        // Only with_smart_reply is selected, and queryForFirst returns null when no thread matches
        // both the account and the id.
        val queryResult = dao.queryBuilder()
                .selectColumns("with_smart_reply")
                .where()
                .eq("account", params.account).and()
                .eq("_id", params.id)
                .queryForFirst()

        // A missing thread row is reported as false rather than as an error.
        val hasSmartReply = queryResult?.hasSmartReply() ?: false

        return CommonResponse(hasSmartReply)
    }
}
