/*
 * Builds the schema through SqliteHelper and wraps its connection source in a DatabaseDaoProvider.
 * Two threads are stored in folder 0, and only t1 gets a MailEntityReference. clearUnreferred then
 * runs directly on those DAOs, with no provider or command in between.
 */
package ru.pelraro.data.cmd.database.action

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.sqlitehelper.SqliteHelper
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType

/**
 * The clean-up after a folder's merge, on the mail database as the program's helper creates it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClearUnreferredMailEntitiesDbActionTest {

    private val helper = SqliteHelper(RuntimeEnvironment.getApplication())
    private val daos = object : DatabaseDaoProvider {
        // Each call asks DaoManager for a DAO of the class on the helper's connection source.
        override fun <T> getDao(cls: Class<T>): Dao<T, Any> = DaoManager.createDao(helper.connectionSource, cls)
    }

    @Test
    fun theThreadsNoFolderReferencesLoseTheirRepresentations() {
        thread("t1")
        thread("t2")
        // Only t1 gets a reference: a THREAD entry under container "0" with sort token "1". t2 has
        // none.
        daos.getDao(MailEntityReference::class.java).create(MailEntityReference(accountName = ACCOUNT, containerId = "0",
            entityType = MailEntityType.THREAD, entityId = "t1", sortToken = "1"))

        // The second argument is false here; its effect is not checked.
        ClearUnreferredMailEntitiesDbAction(daos).clearUnreferred(ACCOUNT, false)

        // t2's representation is removed while t1's stays.
        assertEquals(listOf("t1"), daos.getDao(MailThreadRepresentation::class.java).queryForAll().map { it.mailThreadId })
        // t2's thread row is removed too.
        assertEquals(listOf("t1"), daos.getDao(MailThread::class.java).queryForAll().map { it.id })
    }

    /**
     * Stores a thread of ACCOUNT and one representation that ties it to folder 0. The thread is
     * created first so the representation can point at its row.
     */
    private fun thread(id: String) {
        val thread = MailThread()
        thread.id = id
        thread.setAccountName(ACCOUNT)
        daos.getDao(MailThread::class.java).create(thread)
        val representation = MailThreadRepresentation()
        representation.setMailThread(thread)
        representation.setFolderId(0)
        daos.getDao(MailThreadRepresentation::class.java).create(representation)
    }

    private companion object {
        const val ACCOUNT = "alice@pelraro.ru"
    }
}
