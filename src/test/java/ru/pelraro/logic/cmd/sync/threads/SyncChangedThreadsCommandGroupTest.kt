/*
 * Runs SyncChangedThreadsCommandGroup twice against a started mail server, over thread tables
 * served by a test content provider. After each run it reads every representation's change
 * bitmask. The first run goes through a plain OkHttpClient and the second through a client signed
 * in for the account. Threads and representations are written straight into the provider's DAOs
 * before each run. startServer must come before stored, since the DAOs come from the provider it
 * sets up.
 */
package ru.pelraro.logic.cmd.sync.threads

import com.j256.ormlite.dao.Dao
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.dao.TablesProvider
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubHost.run
import ru.pelraro.stub.server.MailStubServer

/**
 * A change to whole threads that the server refuses stays to be sent (its representation's change
 * bits stay); one of a thread the server lacks is dropped with the rest sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SyncChangedThreadsCommandGroupTest {

    /**
     * A TablesProvider over only the three tables this sync touches: threads, their
     * representations and their order items.
     */
    class ThreadsProvider : TablesProvider(MailThread::class.java, MailThreadRepresentation::class.java, OrderItemImpl::class.java)

    private val context = RuntimeEnvironment.getApplication()
    private val login = "alice@pelraro.ru"
    /**
     * The mailbox context of the account that every stored thread belongs to.
     */
    private val mailbox = BaseMailboxContext(MailboxProfile(login))
    private lateinit var server: MailStubServer
    private lateinit var threads: Dao<MailThread, Int>
    private lateinit var representations: Dao<MailThreadRepresentation, Int>

    @Before
    fun startServer() {
        // Firebase is set up before the server starts; the provider is then registered under
        // DatabaseCommandBase.AUTHORITY, so code that resolves that authority gets this provider's
        // tables.
        MailStubHost.initFirebase(context)
        server = MailStubHost.start(context)
        val provider = Robolectric.setupContentProvider(ThreadsProvider::class.java, DatabaseCommandBase.AUTHORITY)
        threads = provider.dataBaseHelper.getDao(MailThread::class.java)
        representations = provider.dataBaseHelper.getDao(MailThreadRepresentation::class.java)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * Stores a thread with the given id for the account, plus one representation of it in folder 0
     * that carries the changes bitmask and points at the thread just created.
     */
    private fun stored(id: String, changes: Int) {
        val thread = MailThread().apply {
            accountName = login
            this.id = id
        }
        threads.create(thread)
        representations.create(MailThreadRepresentation().apply {
            mailThread = thread
            folderId = 0
            localChangesBitmask = changes
        })
    }

    /**
     * Maps each thread id to its bitmask; with two representations of one thread, only the last
     * would be kept.
     */
    private fun changes() = representations.queryForAll().associate { it.mailThreadId to it.localChangesBitmask }

    @Test
    fun aRefusedThreadChangeStaysToBeSentAndOneOfAThreadTheServerLacksIsDropped() {
        stored("1001", 1)
        // With an unsigned client the server refuses the change, so the group does not end OK and
        // thread 1001 keeps bit 1.
        MailStubHost.useClient(OkHttpClient())
        val refused = SyncChangedThreadsCommandGroup(context, mailbox)
        run(refused)
        assertFalse(refused.result is CommandStatus.OK<*>)
        assertEquals(mapOf("1001" to 1), changes())

        // Now signed in, 1001's change is sent and cleared; 9999 is unknown to the server, yet its
        // bits are cleared too and the group still ends OK.
        MailStubHost.useClient(MailStubHost.signedClient(server, login, "Sunny-Lake-51"))
        stored("9999", 2)
        val group = SyncChangedThreadsCommandGroup(context, mailbox)
        run(group)
        assertTrue(group.result is CommandStatus.OK<*>)
        assertEquals(mapOf("1001" to 0, "9999" to 0), changes())
    }
}
