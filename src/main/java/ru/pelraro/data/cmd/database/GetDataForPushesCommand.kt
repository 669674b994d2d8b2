/*
 * Builds notification data for a batch of new-mail pushes in one account, on the DATABASE
 * executor. request loads the folders the pushes point to. It then loads stored smart replies,
 * grouped by message id, for pushes that need them. Each push is paired with its folder, its
 * replies and a flag saying whether the message is in the smart-reply stage. The output has one
 * entry per input push, in input order.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.config.PushConfigurationType
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.push.Entity
import ru.pelraro.util.push.NewMailPush
import ru.pelraro.util.push.NotificationActionSupplier
import ru.pelraro.util.push.NotificationUpdater

class GetDataForPushesCommand(
    private val pushTypes: List<PushConfigurationType>,
    context: Context,
    params: Params
) : DatabaseCommandBase<GetDataForPushesCommand.Params, MailBoxFolder, Long>(context, MailBoxFolder::class.java, params) {

    override fun request(dao: Dao<MailBoxFolder, Long>): AsyncDbHandler.CommonResponse<MailBoxFolder, Long> {
        val folders = loadFoldersForPushes(dao)
        val smartRepliesForPush = getSmartRepliesByMessageId()
        val notificationData = buildNotificationData(params.pushes, folders, smartRepliesForPush)
        return AsyncDbHandler.CommonResponse(notificationData)
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getSingleCommandExecutor("DATABASE")

    private fun loadFoldersForPushes(dao: Dao<MailBoxFolder, Long>): List<MailBoxFolder> {
        // Folder ids may repeat when several pushes share a folder. The IN clause returns each
        // folder once.
        val folderIdsForPushes = params.pushes.map { it.folderId }
        return dao.queryBuilder().where()
                .`in`("_id", folderIdsForPushes)
                .and()
                .eq("account", params.account)
                .query()
    }

    private fun getSmartRepliesByMessageId(): Map<String, List<SmartReply>> {
        // Smart replies are fetched only for pushes whose category offers the reply button and
        // where no reply has been selected yet. Every other push later gets an empty reply list.
        val idsWithSmartReply = params.pushes
                .filter { needSmartReplyForPush(it) }
                .filter { !it.isReplySelected }
                .map { it.messageId }

        // Replies are limited to the account, then grouped so that each message id maps to its
        // replies in query order.
        return getDao<SmartReply, Any>(SmartReply::class.java).queryBuilder()
                .apply {
                    where().eq("account", params.account)
                            .and()
                            .`in`("message_id", idsWithSmartReply)
                }
                .query()
                .groupBy { it.messageId }
    }

    // A push needs smart replies only if its category offers the reply button
    private fun needSmartReplyForPush(push: NewMailPush) =
            NotificationActionSupplier.getButtons(push.mailCategory, pushTypes) { it.buttons }
                    .contains(NotificationUpdater.PushAction.REPLY)

    private fun buildNotificationData(pushes: List<NewMailPush>,
                                      folders: List<MailBoxFolder>,
                                      smartReplies: Map<String, List<SmartReply>>): List<Entity.NotificationData> =
            pushes.map { push ->
                val smartReplyForPush = smartReplies[push.messageId] ?: listOf()
                // The content lookup runs only when replies exist, because the && short-circuits.
                // A push with two replies whose content row has isSmartReplyStage set gets true. A
                // push with no replies gets false without a query.
                val isMessageReplied = smartReplyForPush.isNotEmpty() && isMessageInSmartReplyStage(push.messageId)
                val folderForPush = findFolderForPush(push, folders)
                Entity.NotificationData(folderForPush, push, smartReplyForPush, isMessageReplied, push.mailCategory)
            }

    /**
     * This issues one query per push that has replies. A missing content row counts as false.
     */
    private fun isMessageInSmartReplyStage(messageId: String): Boolean {
        val mailContent = getDao<MailMessageContent, Any>(MailMessageContent::class.java).queryBuilder()
                .where()
                .eq("account", params.account)
                .and()
                .eq("_id", messageId)
                .queryForFirst()

        return mailContent != null && mailContent.isSmartReplyStage
    }

    /**
     * Both account name and id must match. A push whose folder was not loaded, for example one
     * from another profile, gets a null folder.
     */
    private fun findFolderForPush(push: NewMailPush, folders: List<MailBoxFolder>): MailBoxFolder? {
        return folders.firstOrNull { folder ->
            folder.accountName == push.profileId &&
                    folder.id == push.folderId
        }
    }

    /**
     * Holds the pushes to turn into notifications and the account that scopes every query.
     */
    data class Params(val pushes: List<NewMailPush>, val account: String)
}
