/*
 * Reads whether one stored message content of an account is at the smart reply stage, and answers
 * false when no row matches.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.network.AccountAndIDParams

class LoadStageFlagCommand(context: Context, params: AccountAndIDParams<String>) :
        DatabaseCommandBase<AccountAndIDParams<String>, MailMessageContent, String>(context, MailMessageContent::class.java, params) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailMessageContent, String>): AsyncDbHandler.CommonResponse<MailMessageContent, String> {
        // Only the smart_reply_stage column is selected, so other fields of the returned entity
        // stay unfilled. The row must match both _id and account.
        val messageContent = dao.queryBuilder()
                .selectColumns("smart_reply_stage")
                .where()
                .eq("_id", params.id)
                .and()
                .eq("account", params.account)
                .queryForFirst()
        return AsyncDbHandler.CommonResponse(messageContent?.isSmartReplyStage ?: false)
    }
}
