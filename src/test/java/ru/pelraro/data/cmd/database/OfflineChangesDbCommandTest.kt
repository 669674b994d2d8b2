/*
 * Seeds four messages through a provider that holds only the message table: m1 and m3 of account A
 * with no bits set, m2 of A with bit 4 (16) already set, and an m1 of account B.
 * SetMessagesFlagCommand marks m1 and m2 of A. SelectChangedMessagesCommand then reads A's changed
 * messages back, and the raw DAO checks B.
 */
package ru.pelraro.data.cmd.database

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
import ru.pelraro.data.dao.TablesProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * A message marked as changed offline is one that the next sync sends: the mark adds the bit of
 * the index it is given (8: unsubscribe) to the bits already set, and only the account's own messages are marked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OfflineChangesDbCommandTest {

    /**
     * Creates only the message table, which both commands need.
     */
    class MessagesProvider : TablesProvider(MailMessage::class.java)

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var dao: Dao<MailMessage, Int>

    @Before
    fun storeMessages() {
        val provider = Robolectric.setupContentProvider(MessagesProvider::class.java, DatabaseCommandBase.AUTHORITY)
        dao = provider.dataBaseHelper.getDao(MailMessage::class.java)
        dao.create(message(A, "m1", 0))
        dao.create(message(A, "m2", 16))
        dao.create(message(A, "m3", 0))
        dao.create(message(B, "m1", 0))
    }

    private fun message(account: String, id: String, changes: Int) = MailMessage().apply {
        accountName = account
        this.id = id
        localChangesBitmask = changes
    }

    /**
     * Runs a command on the immediate executor and returns its result, rethrowing a failure.
     */
    private fun run(command: DatabaseCommandBase<*, *, *>) =
            command.execute(ExecutorSelectors.immediateSelector()).getOrThrow()

    @Test
    fun markedMessagesOfTheAccountAreTheChangedOnes() {
        // Index 8 for ids m1 and m2 of A. marked.count is 2, because B's m1 shares the id but not
        // the account, and m3 is not named.
        val marked = run(SetMessagesFlagCommand(context, SetMessagesFlagCommand.Params.create(8, arrayOf("m1", "m2"), A)))
        val changed = run(SelectChangedMessagesCommand(context, ServerCommandBaseParams(A, null))).list.map { it as MailMessage }

        assertEquals(2, marked.count)
        // m1 goes from 0 to 1 shl 8 = 256, and m2 from 16 to 16 or 256 = 272. m3 keeps 0 and is
        // absent, so only messages with a nonzero mask are selected.
        assertEquals(mapOf("m1" to (1 shl 8), "m2" to (16 or (1 shl 8))), changed.associate { it.id to it.localChangesBitmask })
        // B's m1 with the same id keeps 0.
        assertEquals(listOf(0), dao.queryForEq(MailMessage.COL_NAME_ACCOUNT, B).map { it.localChangesBitmask })
    }

    companion object {
        private const val A = "a@inbox.example"
        private const val B = "b@inbox.example"
    }
}
