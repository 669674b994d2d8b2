/*
 * Finds an account's pending new-mail pushes whose messages are marked for smart reply but have no
 * stored smart replies yet. request loads eligible push rows and then narrows their message ids in
 * two steps: first it keeps only ids whose MailMessageContent row has smart_reply set for the
 * login, then it drops ids that already have a SmartReply row. The surviving pushes are returned
 * with their message id and request counter.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartReplyCmd.PushWithSmartReplyData
import ru.pelraro.util.push.NewMailPush

class GetAllMessagesWithoutSmartReplyCommand(context: Context, params: Params) :
    DatabaseCommandBase<GetAllMessagesWithoutSmartReplyCommand.Params, MailMessageContent, Int>(
        context,
        MailMessageContent::class.java,
        params
    ) {

    override fun request(dao: Dao<MailMessageContent, Int>): AsyncDbHandler.CommonResponse<MailMessageContent, Int> {
        val pushesWithSmartReplyDataWithoutSmartReply: List<PushWithSmartReplyData> =
            filterMessagesWithoutSmartReply(loadPendingPushes())
        return AsyncDbHandler.CommonResponse(pushesWithSmartReplyDataWithoutSmartReply)
    }

    private fun filterMessagesWithoutSmartReply(
        pushesWithSmartReplyData: List<PushWithSmartReplyData>
    ): List<PushWithSmartReplyData> {
        // With no pending pushes, the two id queries are skipped and an empty list is returned.
        if (pushesWithSmartReplyData.isNotEmpty()) {
            val messagesIds: List<String> = pushesWithSmartReplyData.map { it.msgId }
            val smartReplyMessagesIds: List<String> = findSmartReplyMessageIds(messagesIds)
            val withoutSmartReplyMessagesIds: List<String> = excludeRepliedMessageIds(smartReplyMessagesIds)
            // The result keeps push order. For example, with pushes for a, b and c, where a and b
            // are flagged and b already has a reply, only the push for a remains.
            return pushesWithSmartReplyData.filter { withoutSmartReplyMessagesIds.contains(it.msgId) }
        }
        return listOf()
    }

    /**
     * A push qualifies only if its last request time is strictly before the time limit and its
     * counter is strictly below the amount limit. With a limit of 3, counters 0, 1 and 2 pass.
     * Only the two columns used by the mapping are selected.
     */
    private fun loadPendingPushes(): List<PushWithSmartReplyData> {
        return getDao<NewMailPush, Any>(NewMailPush::class.java).queryBuilder()
            .selectColumns("message_id", "request_executed_counter")
            .where()
            .eq("profile_id", params.login)
            .and().lt("last_request_time", params.lastRequestBeforeTimeLimit)
            .and().lt("request_executed_counter", params.requestsAmountLimit)
            .query().map { PushWithSmartReplyData(it.messageId, it.requestExecutedCount) }
    }

    /**
     * Returns the subset of the given ids whose content row for this login has smart_reply true.
     */
    private fun findSmartReplyMessageIds(messagesIds: List<String>): List<String> {
        return getDao<MailMessageContent, Any>(MailMessageContent::class.java).queryBuilder().apply {
            selectColumns(listOf("_id"))
        }
            .where()
                .eq("smart_reply", true)
            .and()
                .eq("account", params.login)
            .and()
                .`in`("_id", messagesIds)
            .query()
                .map { it.id }
    }

    private fun excludeRepliedMessageIds(messagesIds: List<String>): List<String> {
        // A set turns the per-id check below into a hash lookup.
        val repliedMessagesIds: Set<String> = getDao<SmartReply, Any>(SmartReply::class.java).queryBuilder().apply {
            selectColumns("message_id")
            distinct()
        }
            .where()
            .eq("account", params.login)
            .and()
            .`in`("message_id", messagesIds)
            .query()
            .map { it.messageId }
            .toSet()
        return messagesIds.filter { !repliedMessagesIds.contains(it) }
    }

   /**
    * Holds the login that scopes every query, together with the time and count limits applied to
    * pushes.
    */
   data  class Params(
        val lastRequestBeforeTimeLimit: Long,
        val requestsAmountLimit: Int,
        val login: String
    )
}
