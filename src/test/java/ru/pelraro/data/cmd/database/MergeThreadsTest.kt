/*
 * Drives MergeThreads against the ORMLite DAOs of a test provider. storeFolder seeds three threads
 * in FOLDER through the command itself, then adds by hand a second representation of t3 in
 * OTHER_FOLDER and a message of t2. Each test then merges a new list and queries the DAOs
 * directly. Everything runs on the immediate executor, so each result is ready as soon as execute
 * returns.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.data.dao.TablesProvider
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * Merging the threads of a folder from the server into a real SQLite database: new threads are
 * stored, changed ones updated in place, and threads gone from the folder leave it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MergeThreadsTest {

    /** A provider under the mail authority whose database holds the thread tables. */
    class MailProvider : TablesProvider(MailMessage::class.java, MailThread::class.java,
            MailThreadRepresentation::class.java, OrderItemImpl::class.java)

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var threads: Dao<MailThread, Int>
    private lateinit var representations: Dao<MailThreadRepresentation, Int>
    private lateinit var messages: Dao<MailMessage, Int>
    private lateinit var orders: Dao<OrderItemImpl, Int>

    @Before
    fun storeFolder() {
        /**
         * Registers the provider under DatabaseCommandBase.AUTHORITY, the authority through which
         * the commands reach the same database as these DAOs.
         */
        val provider = Robolectric.setupContentProvider(MailProvider::class.java, DatabaseCommandBase.AUTHORITY)
        threads = provider.dataBaseHelper.getDao(MailThread::class.java)
        representations = provider.dataBaseHelper.getDao(MailThreadRepresentation::class.java)
        messages = provider.dataBaseHelper.getDao(MailMessage::class.java)
        orders = provider.dataBaseHelper.getDao(OrderItemImpl::class.java)
        /**
         * The seed goes through MergeThreads and must succeed. The OTHER_FOLDER representation of
         * t3 is added after it, so later merges see t3 in two folders.
         */
        assertTrue(merge(thread("t1", 2), thread("t2", 1), thread("t3", 1)))
        representations.create(MailThreadRepresentation().apply { folderId = OTHER_FOLDER; mailThread = stored("t3") })
        /**
         * A message of t2 only; the first test expects it to be deleted along with its thread.
         */
        messages.create(MailMessage().apply { accountName = A; id = "m2"; mailThreadId = "t2" })
    }

    private fun thread(id: String, count: Int) = MailThread().apply {
        accountName = A
        this.id = id
        messagesCount = count
        // Each thread gets one representation in FOLDER, with the same count as the thread.
        mailThreadRepresentations = hashSetOf(MailThreadRepresentation().apply { folderId = FOLDER; messagesCount = count })
    }

    private fun merge(vararg items: MailThread): Boolean = merge(false, *items)

    private fun merge(mergeOrders: Boolean, vararg items: MailThread): Boolean {
        // Positional arguments: the threads, the folder, the account, two flags that every call
        // here sets to true, and whether orders are merged.
        val params = MergeThreads.Params(items.toList(), FOLDER, A, true, true, mergeOrders)
        // getOrThrow rethrows a failed execution. A completed run's item is cast to
        // MergeThreads.Result and reduced to its success flag.
        return MergeThreads(context, params).execute(ExecutorSelectors.immediateSelector()).getOrThrow()
                .item.let { (it as MergeThreads.Result).isSuccess() }
    }

    /**
     * Looks up a thread by its server id column _id, not by generatedId; returns null when the
     * thread is gone.
     */
    private fun stored(id: String): MailThread? = threads.queryBuilder().where().eq("_id", id).queryForFirst()

    /**
     * Returns the folder ids of every representation of the thread, sorted so the assertions do
     * not depend on row order. Throws if the thread no longer exists.
     */
    private fun foldersOf(id: String) = representations.queryBuilder().where()
            .eq(MailThreadRepresentation.COL_NAME_MAIL_THREAD, stored(id)!!.generatedId).query().map { it.folderId }.sorted()

    @Test
    fun newThreadsAreStoredChangedOnesUpdatedAndGoneOnesLeaveTheFolder() {
        val generatedIdOfT1 = stored("t1")!!.generatedId

        assertTrue(merge(thread("t1", 3), thread("t4", 1)))

        // The same generatedId shows that t1 is updated in its row, not deleted and re-created.
        assertEquals(generatedIdOfT1, stored("t1")!!.generatedId)
        assertEquals(3, stored("t1")!!.messagesCount)
        assertEquals(listOf(FOLDER), foldersOf("t1"))
        assertEquals(listOf(FOLDER), foldersOf("t4"))
        // t2 is missing from the merge and kept in no other folder, so it is removed along with
        // its message. t3 is missing too, but only loses its FOLDER representation and survives
        // through OTHER_FOLDER.
        assertEquals(null, stored("t2"))
        assertEquals(0L, messages.countOf())
        assertEquals(listOf(OTHER_FOLDER), foldersOf("t3"))
        assertEquals(listOf("t1", "t3", "t4"), threads.queryForAll().map { it.id }.sorted())
    }

    @Test
    fun ordersOfAThreadAreReplacedOnlyWhenOrdersAreMerged() {
        // Each call builds a fresh t1 with a single order named after the argument.
        fun withOrder(name: String) = thread("t1", 2).apply { orderItems = listOf(OrderItemImpl(A, name, "https://shop/$name", "")) }
        fun storedOrders() = orders.queryForAll().map { it.name }

        // Every call lists t2 and t3 so they stay in the folder; only t1's orders vary.
        merge(true, withOrder("kettle"), thread("t2", 1), thread("t3", 1))
        assertEquals(listOf("kettle"), storedOrders())

        // With mergeOrders false, the new order is ignored and the stored one is kept.
        merge(false, withOrder("lamp"), thread("t2", 1), thread("t3", 1))
        assertEquals(listOf("kettle"), storedOrders())

        merge(true, withOrder("lamp"), thread("t2", 1), thread("t3", 1))
        assertEquals(listOf("lamp"), storedOrders())
        // The replacing order points at t1's existing row.
        assertEquals(stored("t1")!!.generatedId, orders.queryForAll().single().mailThread!!.generatedId)
    }

    private companion object {
        const val A = "a@example.org"
        const val FOLDER = 5L
        const val OTHER_FOLDER = 7L
    }
}
