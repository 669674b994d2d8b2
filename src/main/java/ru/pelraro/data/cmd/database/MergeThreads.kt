/*
 * Merges a chunk of mail threads into the database by giving the generic chunk-merge base class a
 * thread-specific delegate. createContentMergerDelegate fetches the DAOs for representations,
 * messages and order items, and picks an order-item merger from params.mergeOrders.
 * TransactionMetaDataMergerImpl replaces the stored order items, while EmptyMerger leaves them
 * alone. request runs the base merge and turns its Boolean outcome into a Result with no events.
 * Params reads the account, folder and range values that the delegate is built from.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.logic.content.ContentMerger
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MergeThreads", logLevel = Level.D)
class MergeThreads(context: Context, params: Params) : MergeChunkToDb<MergeThreads.Params, MailThread, Int>(context, MailThread::class.java, params) {

    /**
     * The DAOs are fetched on each call, and the account, folder and fromId/toId range are passed
     * through from params unchanged.
     */
    override fun createContentMergerDelegate(dao: Dao<MailThread, Int>): ContentMerger.ContentMergerDelegate<String, MailThread> {
        val representationsDao = getDao<MailThreadRepresentation, Int>(MailThreadRepresentation::class.java)
        val messagesDao = getDao<MailMessage, Int>(MailMessage::class.java)
        val orderItemDao = getDao<OrderItemImpl, Any>(OrderItemImpl::class.java)
        // When mergeOrders is false, EmptyMerger turns both order-item hooks into no-ops, so
        // stored order items and order URLs are never changed by this merge.
        val transactionMerger = when (params.mergeOrders) {
            true -> TransactionMetaDataMergerImpl(orderItemDao)
            false -> EmptyMerger()
        }
        return MergeThreadsDelegate(dao, representationsDao, messagesDao, params.account, params.folderId, params.fromId, params.toId, transactionMerger)
    }

    override fun request(dao: Dao<MailThread, Int>): AsyncDbHandler.CommonResponse<MailThread, Int> {
        // The base result must be a non-null Boolean, because the cast and the assertion fail on
        // anything else; it becomes the success flag of the returned Result.
        val response = super.request(dao)
        return AsyncDbHandler.CommonResponse(Result((response.result as Boolean?)!!))
    }

    /**
     * Carries only a success flag; events is always empty, so callers get no per-item merge events
     * from this command.
     */
    class Result(private val success: Boolean) : MergeResult<Any> {
        override val events: List<MergeEvent<Any>>
            get() = emptyList()

        override fun isSuccess(): Boolean = success
    }

    class Params(items: List<MailThread>,
                 val folderId: Long,
                 account: String,
                 findUnknownRepresentations: Boolean,
                 needRemoveOther: Boolean,
                 val mergeOrders: Boolean)
        : MergeChunkToDb.Params<MailThread>(items, account, findUnknownRepresentations, needRemoveOther, null, null) {

        // Hands out copies of the threads together with their representations and order items
        override fun getItems(): List<MailThread> {
            return super.getItems().map { entity ->
                val thread = MailThread().apply { mapFrom(entity, this) }
                // The copied representations go into a HashSet, so entries that are equal under
                // their equals collapse into one.
                thread.mailThreadRepresentations = entity.mailThreadRepresentations.map { MailThreadRepresentation(it) }.toHashSet()
                thread.orderItems = entity.orderItems.map { it.createCopy() }
                return@map thread
            }
        }

        /**
         * Equality adds only folderId to the base check; mergeOrders is not compared, so two
         * Params that differ only in mergeOrders are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Params) {
                return false
            }
            if (!super.equals(other)) {
                return false
            }
            return folderId == other.folderId
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            // This mixes in folderId just as equals does; for example, a base hash of 7 and
            // folderId 3 gives 7 * 31 + 3 = 220.
            result = 31 * result + folderId.hashCode()
            return result
        }
    }

    class TransactionMetaDataMergerImpl(private val orderItemDao: Dao<OrderItemImpl, Any>) : MergeThreadsDelegate.TransactionMetaDataMerger {
        /**
         * Replaces rather than merges. Every stored order item of oldThread is deleted, then each
         * new item is re-pointed at oldThread and inserted. An SQLException is logged and
         * rethrown, so the merge does not report success.
         */
        override fun updateOrderItems(items: Collection<OrderItemImpl>, oldThread: MailThread) {
            try {
                val deleteBuilder = orderItemDao.deleteBuilder()
                // The delete matches rows whose mail_thread column equals the stored thread's
                // generatedId, so only that thread's items are removed.
                deleteBuilder.where().eq("mail_thread", oldThread.generatedId)
                deleteBuilder.delete()
                for (orderItem in items) {
                    // Re-pointing each item at oldThread before create makes the inserted row
                    // reference the stored thread rather than the incoming copy.
                    orderItem.mailThread = oldThread
                    orderItemDao.create(orderItem)
                }
            } catch (e: SQLException) {
                log.e("Failed to merge order items", e)
                throw e
            }

        }

        override fun copyMetaData(from: MailThread, to: MailThread) {
            // If from has no order items, to keeps its own order items and both URLs; otherwise
            // all three are overwritten, and to shares from's list.
            if (from.orderItems.isNotEmpty()) {
                to.orderItems = from.orderItems
                to.orderUrl = from.orderUrl
                to.orderShopUrl = from.orderShopUrl
            }
        }
    }

    /**
     * Both hooks do nothing, so the delegate's order-item steps have no effect when mergeOrders is
     * false.
     */
    class EmptyMerger : MergeThreadsDelegate.TransactionMetaDataMerger {
        override fun copyMetaData(from: MailThread, to: MailThread) {
        }

        override fun updateOrderItems(items: Collection<OrderItemImpl>, oldThread: MailThread) {
        }
    }

    companion object {
        private val log = Log.getLog(MergeThreads::class.java)
    }
}
