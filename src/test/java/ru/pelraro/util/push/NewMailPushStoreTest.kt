package ru.pelraro.util.push

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.UpdateNewMailPushCounterAndTimeCommand
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * Each smart-reply request for shown new-mail notifications stamps the time and counts one more
 * request on the stored pushes of that account and those messages only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NewMailPushStoreTest {

    /** A provider under the mail authority whose database holds the push table. */
    class PushProvider : OrmContentProvider() {
        override fun initHelper(): OrmLiteSqliteOpenHelper = object : OrmLiteSqliteOpenHelper(context, null, null, 1) {
            override fun onCreate(database: android.database.sqlite.SQLiteDatabase, source: ConnectionSource) {
                TableUtils.createTable(source, NewMailPush::class.java)
            }

            override fun onUpgrade(database: android.database.sqlite.SQLiteDatabase, source: ConnectionSource, old: Int, new: Int) {}
        }

        override fun query(uri: android.net.Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: android.net.Uri): String? = null
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?) = null
        override fun delete(uri: android.net.Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
    }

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

        val params = UpdateNewMailPushCounterAndTimeCommand.Params("alice@pelraro.ru", listOf("m1"), 500L)
        val updated = UpdateNewMailPushCounterAndTimeCommand(RuntimeEnvironment.getApplication(), params)
                .execute(ExecutorSelectors.immediateSelector()).getOrThrow().count

        assertEquals(1, updated)
        val stored = dao.queryForAll().associateBy { it.profileId + "/" + it.messageId }
        assertEquals(3, stored.getValue("alice@pelraro.ru/m1").requestExecutedCount)
        assertEquals(500L, stored.getValue("alice@pelraro.ru/m1").lastRequestedTime)
        assertEquals(2, stored.getValue("alice@pelraro.ru/m2").requestExecutedCount)
        assertEquals(0L, stored.getValue("bob@pelraro.ru/m1").lastRequestedTime)
    }
}
