/*
 * Recomputes one account's mail thread snooze date from that thread's messages and writes it to
 * the thread row. It works only through the two DAOs handed in.
 */
package ru.pelraro.data.cmd.database.reminder

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread

class SnoozeDateUpdater(
    private val account: String,
    private val messagesDao: Dao<MailMessage, Any>,
    private val threadDao: Dao<MailThread, Any>
) {
    // Sets the thread's snooze date to the latest snooze date among its messages
    fun updateSnoozeDate(threadId: String): Int {
        // Sorting snooze_date in descending order and taking the first row yields the largest
        // date; for example, messages at 100 and 250 give 250.
        val latestMessage = messagesDao.queryBuilder().apply {
            orderBy("snooze_date", false)
            // Only snooze_date is read from the loaded message.
            selectColumns("snooze_date")
            where().eq("mail_thread_id", threadId).and().eq("account", account)
        }.queryForFirst()
        // A thread with no messages for this account gets 0.
        val date = latestMessage?.snoozeDate ?: 0L
        // Returns the number of thread rows changed, which is 0 when no thread has that _id for
        // the account.
        return threadDao.updateBuilder().apply {
            where()
                .eq("account", account)
                .and()
                .eq("_id", threadId)
            updateColumnValue("snooze_date", date)
        }.update()
    }
}
