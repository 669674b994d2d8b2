/*
 * Changes the status of one payment entry inside a message's payments metadata, which is stored as
 * a JSON array string, and copies the change into a thread representation. request finds the
 * message by id and account and rewrites its metadata through updatePaymentMeta. It then updates
 * the representation of the message's thread in the message's folder, but only when that
 * representation's last message is this message. When that did not happen, it falls back to the
 * thread and folder named in Params. The response carries the summed count of updated rows, and
 * every edit uses the same Params type, index and new status.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import org.json.JSONArray
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.util.log.Log

/**
 * The DAO passed to request is used only to update the message; the other tables are reached
 * through getDao.
 */
class UpdatePaymentStatusCommand(context: Context, params: Params) : DatabaseCommandBase<UpdatePaymentStatusCommand.Params, MailMessage, String>(context, MailMessage::class.java, params) {

    override fun request(messageDao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        // Sums the row counts returned by each update, so updating the message and one
        // representation gives 2.
        var changedCount = 0
        // Set only when the message's own thread representation was rewritten, and it alone
        // decides whether the fallback below runs.
        var hasUpdatedMetaThread = false
        val account = params.account
        val messageId = params.messageId

        val message = findMessage(account, messageId)
        if (message != null) {
            val mailPaymentsMeta = message.mailPaymentsMeta
            // The stored string is replaced even when no entry matched, because updatePaymentMeta
            // returns the re-serialized array either way.
            message.mailPaymentsMeta = updatePaymentMeta(mailPaymentsMeta)
            changedCount += messageDao.update(message)

            val mailThreadId = message.mailThreadId
            if (mailThreadId != null) {
                val threadRepresentation = findThreadRepresentation(account, mailThreadId, message.folderId)
                // A representation is rewritten only when this message is its last message; for an
                // older message in the thread it stays untouched here and the fallback may handle
                // it.
                if (threadRepresentation != null && threadRepresentation.lastMessageId == message.id) {
                    val metaThreadPayments = threadRepresentation.mailPaymentsMeta
                    threadRepresentation.mailPaymentsMeta = updatePaymentMeta(metaThreadPayments)
                    changedCount += getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java).update(threadRepresentation)
                    hasUpdatedMetaThread = true
                }
            }
        }

        // Fall back to the thread given in the params when the message's own thread was not updated
        if (!hasUpdatedMetaThread) {
            val threadId = params.threadId
            val folderId = params.folderId
            // Needs a non-blank thread id and a folder id; unlike the first branch, no
            // lastMessageId check is made here.
            if (!threadId.isNullOrBlank() && folderId != null) {
                val threadRepresentation = findThreadRepresentation(account, threadId, folderId)
                if (threadRepresentation != null) {
                    val metaThreadPayments = threadRepresentation.mailPaymentsMeta
                    threadRepresentation.mailPaymentsMeta = updatePaymentMeta(metaThreadPayments)
                    changedCount += getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java).update(threadRepresentation)
                }
            }
        }

        // The count is 0 when neither the message nor any representation was found.
        return AsyncDbHandler.CommonResponse(changedCount)
    }

    /**
     * Matches on both _id and account, so the same id under another account is not returned;
     * queryForFirst yields null when no row matches.
     */
    private fun findMessage(account: String, messageId: String): MailMessage? {
        return getDao<MailMessage, Any>(MailMessage::class.java)
            .queryBuilder()
            .where()
            .eq("_id", messageId)
            .and()
            .eq("account", account)
            .queryForFirst()
    }

    /**
     * The subquery selects the id column of threads with this _id and account, and the outer query
     * takes the first representation in the folder whose mail_thread is among those ids.
     */
    private fun findThreadRepresentation(account: String, threadId: String, folderId: Long): MailThreadRepresentation? {
        val getMailThreadsSubQb = getDao<MailThread, Any>(MailThread::class.java).queryBuilder()
        getMailThreadsSubQb.selectColumns("id")
            .where().eq("_id", threadId)
            .and().eq("account", account)

        return getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java).queryBuilder()
            .where()
            .eq("folder_id", folderId)
            .and()
            .`in`("mail_thread", getMailThreadsSubQb)
            .queryForFirst()
    }

    /**
     * JSONArray(rawMeta) sits outside the try, so unparsable metadata throws out of request;
     * failures after parsing are only logged, and the array is returned as it stands.
     */
    private fun updatePaymentMeta(rawMeta: String): String {
        val changesType = params.metaType
        val changesIndex = params.index

        val metaArray = JSONArray(rawMeta)
        try {

            // A result of -1 means no entry matched, and the array comes back unchanged.
            val metaIndex = MailPaymentsMetaUtils.indexOfType(changesType, changesIndex, metaArray)
            if (metaIndex != -1) {
                val meta = metaArray.getJSONObject(metaIndex)
                val actionStatus = params.newStatus

                // When canChangeStatus refuses the transition, only a warning is logged and the
                // old status stays.
                if (MailPaymentsMetaUtils.canChangeStatus(meta, actionStatus)) {
                    log.d("Updating payment status to $actionStatus")
                    meta.put("status", actionStatus.toJsonValue())
                } else {
                    log.w("Update is restricted because of payment status conflict!")
                }
            }

        } catch (e: Exception) {
            log.e("Updating status failed!", e)
        }

        return metaArray.toString()
    }

    /**
     * account and messageId locate the message, threadId and folderId are read only by the
     * fallback, metaType and index select the entry, and newStatus is the value written.
     */
    data class Params(val account: String,
                      val messageId: String,
                      val threadId: String?,
                      val folderId: Long?,
                      val newStatus: MailPaymentsMeta.Status,
                      val metaType: MailPaymentsMeta.Type,
                      val index: Int)

    companion object {
        /**
         * One logger shared by all instances.
         */
        private val log = Log.getLog(UpdatePaymentStatusCommand::class.java)

    }
}
