/*
 * Builds karma degradation entries for one account from folder 500002, using two sources. Each
 * new, unread newsletter message with bit 16 set in changes adds weight 1 under its message id.
 * Each newsletter thread representation in that folder, joined to the account's threads, adds its
 * unread count under its last message id. The response holds the two lists joined, with messages
 * first.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

class CollectBadKarmaSendersCommand(context: Context, account: String) :
        DatabaseCommandBase<String, MailMessage, String>(context, MailMessage::class.java, account) {

    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        // A null query result becomes an empty list, so the concatenation below still works.
        var messagesSenders = dao
                .queryBuilder()
                .where().eq("account", params)
                .and().eq("mFolder", 500002L)
                .and().eq("is_newsletter", true)
                .and().eq("is_new", true)
                .and().raw("changes & 16 == 16")
                .query()
                ?.map {
                    KarmaDegradation(it.from, it.id, 1)
                }
                ?: emptyList()
        //Same check on the thread representations of the account's threads in that folder
        val threadQuery = getDao<MailThread, Any>(MailThread::class.java).queryBuilder().apply { where().eq("account", params) }

        // Unlike the message query, this one has no is_new filter; the unread count supplies the
        // weight instead.
        var threadRepresentationSenders = getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java)
                .queryBuilder()
                .join(threadQuery)
                .where().eq("folder_id", 500002L)
                .and().eq("is_newsletter", true)
                .and().raw("changes & 16 == 16")
                .query()
                ?.map {
                    KarmaDegradation(it.from, it.lastMessageId, it.unreadCount)
                }
                ?: emptyList()
        messagesSenders = messagesSenders + threadRepresentationSenders
        return AsyncDbHandler.CommonResponse(messagesSenders)
    }
}
