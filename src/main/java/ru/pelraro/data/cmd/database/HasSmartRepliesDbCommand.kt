/*
 * Answers whether one message of an account has smart replies by reading the smart_reply flag of
 * its MailMessageContent row, and returns that Boolean in a CommonResponse.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.network.AccountAndIDParams
import java.sql.SQLException

class HasSmartRepliesDbCommand(context: Context, params: AccountAndIDParams<String>)
    : DatabaseCommandBase<AccountAndIDParams<String>, MailMessageContent, String>(context, MailMessageContent::class.java, params) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailMessageContent, String>): CommonResponse<MailMessageContent, String> {
        // Only the smart_reply column is loaded, and queryForFirst returns null when no row
        // matches both the account and the id.
        val queryResult = dao.queryBuilder()
                .selectColumns("smart_reply")
                .where()
                .eq("account", params.account).and()
                .eq("_id", params.id)
                .queryForFirst()

        // A message with no content row counts as having no smart reply, not as an error.
        val hasSmartReply = queryResult?.isSmartReply ?: false

        return CommonResponse(hasSmartReply)
    }
}
