/*
 * Loads the stored smart replies for one message of one account, together with that message's
 * smart-reply stage flag, and returns both in one SmartReplyInfo. DatabaseCommandBase passes the
 * SmartReply DAO to request, and the message content table is reached through getDao.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.data.entities.SmartReplyInfo
import java.sql.SQLException

class GetSmartRepliesDbCommand(context: Context, params: Param) : DatabaseCommandBase<GetSmartRepliesDbCommand.Param, SmartReply, Int>(
    context, SmartReply::class.java, params) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<SmartReply, Int>): CommonResponse<SmartReply, Int> {
        // Both queries filter by the same account and message id: here that id is matched against
        // message_id, while in the content table it is matched against _id.
        val smartReplies = dao.queryBuilder().where().eq("account", params.account).and().eq("message_id", params.msgId).query()
        // Only smart_reply_stage is selected, so the other fields of the loaded content object
        // stay unfilled.
        val messageContent = getDao<MailMessageContent, Any>(MailMessageContent::class.java).queryBuilder().selectColumns("smart_reply_stage")
                .where().eq("account", params.account).and().eq("_id", params.msgId).queryForFirst()
        // A missing content row is read as stage false, and the reply list may be empty.
        val smartReplyInfo = SmartReplyInfo(smartReplies, messageContent?.isSmartReplyStage ?: false)
        return CommonResponse(smartReplyInfo)
    }

    data class Param(val account: String, val msgId: String)

}
