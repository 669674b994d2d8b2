/*
 * Implements the ContentMerger delegate for threads over the thread, representation and message
 * DAOs. Stored threads are picked by account, by having a representation in folderId, and by the
 * fromId..toId range when both are given. Adds and replaces write the thread, then its
 * representations, then hand the order items to the transaction merger. A removal drops only this
 * folder's representation and cascades once none is left.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.logic.content.ContentMerger

/**
 * Merges the threads of one folder of an account, ordered by their server id and limited to
 * fromId..toId where given. A new thread is stored with its representations, a changed one is
 * merged into the stored row, and a thread gone from the folder loses its representation there;
 * with no representation left it is deleted together with its messages.
 */
class MergeThreadsDelegate(
        private val threadsDao: Dao<MailThread, Int>,
        private val representationsDao: Dao<MailThreadRepresentation, Int>,
        private val messagesDao: Dao<MailMessage, Int>,
        private val account: String,
        private val folderId: Long,
        private val fromId: String?,
        private val toId: String?,
        private val transactionMerger: TransactionMetaDataMerger) : ContentMerger.ContentMergerDelegate<String, MailThread> {

    /**
     * Copies a thread's transaction data (its orders) onto another thread, and stores the order
     * items of a thread.
     */
    interface TransactionMetaDataMerger {
        fun copyMetaData(from: MailThread, to: MailThread)

        /**
         * Called after every add and replace with the thread whose stored row the items belong to:
         * the new thread itself, or the stored old one.
         */
        fun updateOrderItems(items: Collection<OrderItemImpl>, oldThread: MailThread)
    }

    private val threadMapper = MailThreadMapper(transactionMerger)
    private val representationMapper = MailThreadRepresentationMapper()

    override fun getRange() = ContentMerger.Range.ALL

    override fun getComparator(): Comparator<MailThread> = compareBy { it.id }

    @Throws(SQLException::class)
    override fun loadRange(from: MailThread, to: MailThread, newElements: MutableList<MailThread>): List<MailThread> {
        val inFolder = representationsDao.queryBuilder()
                .selectColumns(MailThreadRepresentation.COL_NAME_MAIL_THREAD)
        inFolder.where().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, folderId)
        val where = threadsDao.queryBuilder().where()
                .eq(MailThread.COL_NAME_ACCOUNT, account)
                .and().`in`("id", inFolder)
        // The range applies only when both bounds are set; sorting puts the smaller string first,
        // so fromId "b" and toId "a" give between "a" and "b". With one bound or none, the whole
        // folder is loaded.
        val bounds = listOfNotNull(fromId, toId).sorted()
        if (bounds.size == 2) {
            where.and().between("_id", bounds[0], bounds[1])
        }
        return where.query()
    }

    /**
     * A null reference removes every stored thread in range; otherwise only those with a smaller
     * id are removed.
     */
    override fun removeTop(reference: MailThread?) = removeStored { reference == null || it.id < reference.id }

    override fun removeBottom(reference: MailThread?) = removeStored { reference == null || it.id > reference.id }

    private fun removeStored(predicate: (MailThread) -> Boolean): Int {
        // Each removal goes through removeElement, so a thread still shown in another folder keeps
        // its row and messages.
        val stored = loadRange(MailThread(), MailThread(), mutableListOf()).filter(predicate)
        stored.forEach { removeElement(it) }
        return stored.size
    }

    @Throws(SQLException::class)
    override fun addElements(newElements: MutableList<MailThread>) {
        newElements.forEachIndexed { index, thread -> addElement(thread, index) }
    }

    @Throws(SQLException::class)
    override fun addElement(element: MailThread, index: Int) {
        // The thread row is created first so that it has its generated id before the
        // representations point at it.
        threadsDao.create(element)
        element.mailThreadRepresentations.forEach {
            it.mailThread = element
            representationsDao.create(it)
        }
        transactionMerger.updateOrderItems(element.orderItems, element)
    }

    @Throws(SQLException::class)
    override fun replaceElement(element: MailThread, old: MailThread, index: Int) {
        // Merges the server fields into old, so old keeps its row id and is the row that gets
        // updated.
        threadMapper.mergeThread(element, old)
        threadsDao.update(old)
        element.mailThreadRepresentations.forEach { representation ->
            representation.mailThread = old
            // Looks up the stored representation for the same folder and thread. A found one is
            // updated in place and a missing one is created, so a thread newly seen in another
            // folder gains a row there.
            val stored = representationsDao.queryBuilder().where()
                    .eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, representation.folderId)
                    .and().eq(MailThreadRepresentation.COL_NAME_MAIL_THREAD, old.generatedId)
                    .queryForFirst()
            if (stored != null) {
                representationMapper.mergeRepresentation(representation, stored)
                representationsDao.update(stored)
            } else {
                representationsDao.create(representation)
            }
        }
        transactionMerger.updateOrderItems(element.orderItems, old)
    }

    @Throws(SQLException::class)
    override fun removeElement(element: MailThread) {
        // Deletes only this folder's representation; the count after it decides whether the thread
        // is still shown anywhere.
        val deleteRepresentation = representationsDao.deleteBuilder()
        deleteRepresentation.where()
                .eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, folderId)
                .and().eq(MailThreadRepresentation.COL_NAME_MAIL_THREAD, element.generatedId)
        deleteRepresentation.delete()
        val left = representationsDao.queryBuilder().where()
                .eq(MailThreadRepresentation.COL_NAME_MAIL_THREAD, element.generatedId)
                .countOf()
        if (left == 0L) {
            // Messages are matched within the account by the thread's id, not its generatedId, and
            // are deleted before the thread row itself.
            val deleteMessages = messagesDao.deleteBuilder()
            deleteMessages.where()
                    .eq(MailMessage.COL_NAME_ACCOUNT, account)
                    .and().eq(MailMessage.COL_NAME_MAIL_THREAD_ID, element.id)
            deleteMessages.delete()
            threadsDao.delete(element)
        }
    }

    override fun clear() {
    }
}
