/*
 * Sets a new snooze date on one message of an account and then brings its thread's snooze date in
 * line. It answers with the date the message had before. The message is read and saved first, and
 * only then is its thread id handed to SnoozeDateUpdater with DAOs taken from the command base.
 */
package ru.pelraro.data.cmd.database.reminder

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread

class UpdateSnoozeDbCmd(context: Context, params: Params) : DatabaseCommandBase<UpdateSnoozeDbCmd.Params, MailMessage, String>(context, MailMessage::class.java, params) {

    override fun request(dao: Dao<MailMessage, String>): CommonResponse<MailMessage, String> {
        val mailMessage = dao.queryBuilder().where()
            .eq("_id", params.messageId)
            .and()
            .eq("account", params.accountName)
            .queryForFirst()

        // The response holds the previous snooze date, or -1 when no message matched both the id
        // and the account.
        val snoozeDate: Long
        if (mailMessage != null) {
            snoozeDate = mailMessage.snoozeDate
            mailMessage.snoozeDate = params.snoozeDate
            // The save has to come first, because the updater reads stored snooze dates and would
            // otherwise still see the old value.
            dao.update(mailMessage)
            // A null or blank thread id skips the thread update, and the updated row count is not
            // used.
            mailMessage.mailThreadId?.takeIf(String::isNotBlank)?.let(::updateThreadSnooze)
        } else {
            snoozeDate = -1
        }
        return CommonResponse(snoozeDate)
    }

    /**
     * Both DAOs are fetched on each call, and the recomputation is limited to the command's
     * account.
     */
    private fun updateThreadSnooze(threadId: String): Int {
        val messagesDao = getDao<MailMessage, Any>(MailMessage::class.java)
        val threadDao = getDao<MailThread, Any>(MailThread::class.java)
        return SnoozeDateUpdater(params.accountName, messagesDao, threadDao).updateSnoozeDate(threadId)
    }

    data class Params(val accountName: String, val messageId: String?, val snoozeDate: Long)
}
