/*
 * Seeds two accounts with the same layout: messages m1 (snooze 0) and m2 (snooze 500) of thread
 * t1, and a t1 thread whose snooze date is 500. Each test runs UpdateSnoozeDbCmd through snooze().
 * It checks both the item the command returns and the message and thread dates stored for each
 * account.
 */
package ru.pelraro.data.cmd.database.reminder

import android.content.Context
import com.j256.ormlite.dao.Dao
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.data.dao.TablesProvider
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * Snoozing a letter on a real SQLite database: the letter and its thread of the named account
 * change, the same ids in another account do not.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UpdateSnoozeDbCmdTest {

    /** A provider under the mail authority whose database holds the message and thread tables. */
    class MailProvider : TablesProvider(MailMessage::class.java, MailThread::class.java,
            MailThreadRepresentation::class.java, OrderItemImpl::class.java)

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var messages: Dao<MailMessage, Int>
    private lateinit var threads: Dao<MailThread, Int>

    @Before
    fun storeLetters() {
        /**
         * Registers the provider under the authority the command uses, so both reach the same
         * database.
         */
        val provider = Robolectric.setupContentProvider(MailProvider::class.java, DatabaseCommandBase.AUTHORITY)
        messages = provider.dataBaseHelper.getDao(MailMessage::class.java)
        threads = provider.dataBaseHelper.getDao(MailThread::class.java)
        /**
         * Identical rows in A and B mean any update that ignores the account shows up in B.
         */
        for (account in listOf(A, B)) {
            messages.create(message(account, "m1", 0))
            messages.create(message(account, "m2", 500))
            threads.create(MailThread().apply { accountName = account; id = THREAD; snoozeDate = 500 })
        }
    }

    private fun message(account: String, id: String, snooze: Long) = MailMessage().apply {
        accountName = account
        this.id = id
        mailThreadId = THREAD
        snoozeDate = snooze
    }

    /**
     * Looks up a message by server id and account; the id alone matches one row in each account.
     */
    private fun snoozeOf(account: String, id: String) =
            messages.queryBuilder().where().eq("_id", id).and().eq("account", account).queryForFirst().snoozeDate

    /**
     * Each account has a single thread, so the first row for the account is t1.
     */
    private fun threadSnoozeOf(account: String) =
            threads.queryBuilder().where().eq("account", account).queryForFirst().snoozeDate

    /**
     * The tests read the item as the message's snooze date before the update, or -1 when no
     * message matched.
     */
    private fun snooze(account: String, id: String, date: Long) =
            UpdateSnoozeDbCmd(context, UpdateSnoozeDbCmd.Params(account, id, date))
                    .execute(ExecutorSelectors.immediateSelector()).getOrThrow().item

    @Test
    fun snoozingUpdatesTheLetterAndItsThreadInTheNamedAccountOnly() {
        // Returns 0, the date m1 had before; m1 and A's thread both take 900.
        assertEquals(0L, snooze(A, "m1", 900))

        assertEquals(900L, snoozeOf(A, "m1"))
        assertEquals(900L, threadSnoozeOf(A))
        assertEquals(0L, snoozeOf(B, "m1"))
        assertEquals(500L, threadSnoozeOf(B))
    }

    @Test
    fun unsnoozingFallsBackToTheLatestSnoozeLeftInTheThread() {
        snooze(A, "m1", 900)
        // Unsnoozing returns 900, the date it replaced. The thread then takes 500, the date of m2,
        // the only nonzero snooze left in t1.
        assertEquals(900L, snooze(A, "m1", 0))

        assertEquals(500L, threadSnoozeOf(A))
    }

    @Test
    fun anUnknownLetterChangesNothing() {
        // -1 for an id with no message, and the thread keeps its date.
        assertEquals(-1L, snooze(A, "missing", 900))

        assertEquals(500L, threadSnoozeOf(A))
    }

    private companion object {
        const val A = "a@example.org"
        const val B = "b@example.org"
        const val THREAD = "t1"
    }
}
