/*
 * Runs UpdateNewMailPushCounterAndTimeCommand against an ORMLite push table kept by a test content
 * provider registered under DatabaseCommandBase.AUTHORITY, where the command finds the pushes the
 * test stored. Three pushes start with a count of 2, and the command is given one account, one
 * message id and the time 500. Only the row matching both the account and the message may change.
 */
package ru.pelraro.util.push

import com.j256.ormlite.dao.Dao
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.UpdateNewMailPushCounterAndTimeCommand
import ru.pelraro.data.dao.TablesProvider
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * Each smart-reply request for shown new-mail notifications stamps the time and counts one more
 * request on the stored pushes of that account and those messages only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NewMailPushStoreTest {

    /** A provider under the mail authority whose database holds the push table. */
    class PushProvider : TablesProvider(NewMailPush::class.java)

    /**
     * Every push starts at requestExecutedCount 2, so a counted request shows as 3.
     */
    private fun push(account: String, message: String) = NewMailPush().apply {
        profileId = account
        messageId = message
        requestExecutedCount = 2
    }

    @Test
    fun requestIsCountedOnTheAccountsPushesOnly() {
        val provider = Robolectric.setupContentProvider(PushProvider::class.java, DatabaseCommandBase.AUTHORITY)
        val dao: Dao<NewMailPush, Int> = provider.dataBaseHelper.getDao(NewMailPush::class.java)
        dao.create(push("alice@pelraro.ru", "m1"))
        dao.create(push("alice@pelraro.ru", "m2"))
        dao.create(push("bob@pelraro.ru", "m1"))

        // Params are the account, its message ids and the time to stamp; with one account and m1
        // only one of the three rows matches, so the count is 1.
        val params = UpdateNewMailPushCounterAndTimeCommand.Params("alice@pelraro.ru", listOf("m1"), 500L)
        // The command runs with ExecutorSelectors.immediateSelector(), and getOrThrow fails the
        // test if it reports an error.
        val updated = UpdateNewMailPushCounterAndTimeCommand(RuntimeEnvironment.getApplication(), params)
                .execute(ExecutorSelectors.immediateSelector()).getOrThrow().count

        assertEquals(1, updated)
        // Keys of account/message make each row addressable: the other message of the same account
        // keeps a count of 2, and the other account's m1 keeps lastRequestedTime 0.
        val stored = dao.queryForAll().associateBy { it.profileId + "/" + it.messageId }
        assertEquals(3, stored.getValue("alice@pelraro.ru/m1").requestExecutedCount)
        assertEquals(500L, stored.getValue("alice@pelraro.ru/m1").lastRequestedTime)
        assertEquals(2, stored.getValue("alice@pelraro.ru/m2").requestExecutedCount)
        assertEquals(0L, stored.getValue("bob@pelraro.ru/m1").lastRequestedTime)
    }
}
