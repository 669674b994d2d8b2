/*
 * Merges a window of stored entity references with newly fetched ones, ordered by sort_token in
 * the direction given by the merger query's isApplicable flag. The query object supplies the
 * container filter, which each range query and delete here embeds as a raw statement. The
 * comparator is built from the same flag, so in-memory order matches database order. Inserts,
 * replacements and the end of a merge are reported to the listener before the base class applies
 * them.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.PreparedQuery
import com.j256.ormlite.stmt.QueryBuilder
import java.sql.SQLException
import ru.pelraro.logic.content.ContentMerger
import ru.pelraro.logic.content.DbEntityReferenceMergeListener
import ru.pelraro.logic.content.DbMergerDelegate
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.V, logTag = "MailEntityReferenceMergerDelegate")
internal class MailEntityReferenceMergerDelegate(
        referenceDelegate: Dao<MailEntityReference, String>,
        private val mergerQuery: ReferenceMergerQuery,
        private val dbReferenceMergeListener: DbEntityReferenceMergeListener)
    : DbMergerDelegate<MailEntityReference>(referenceDelegate,
        MailEntityReferenceMergerDelegate.ReferenceComparator(mergerQuery.isApplicable())) {

    companion object {
        private val LOG = Log.getLog(MailsMergerDelegate::class.java)
    }

    override fun getRange() = ContentMerger.Range.ENTITY

    /**
     * Copies the identifying fields and the sort token onto an existing row, leaving its generated
     * id unchanged.
     */
    override fun mapFrom(from: MailEntityReference, to: MailEntityReference) {
        to.accountName = from.accountName
        to.containerType = from.containerType
        to.containerId = from.containerId
        to.entityType = from.entityType
        to.entityId = from.entityId
        to.sortToken = from.sortToken
    }

    @Throws(SQLException::class)
    override fun buildRangeQuery(query: QueryBuilder<MailEntityReference, String>,
                                 from: MailEntityReference,
                                 to: MailEntityReference,
                                 newElements: MutableList<MailEntityReference>): PreparedQuery<MailEntityReference> {

        // Sorting follows the comparator's direction. The container filter is embedded as raw SQL
        // and then narrowed by sort token. Example: ascending with from token "b" and to token "f"
        // selects b through f inclusive. Descending swaps the bounds, so from holds the larger
        // token.
        val where = query.orderBy("sort_token", mergerQuery.isApplicable())
                .where()
                .raw(mergerQuery.buildWhere(dao).statement)
                .and()
        if (mergerQuery.isApplicable()) {
            where.ge("sort_token", from.sortToken)
                    .and()
                    .le("sort_token", to.sortToken)
        } else {
            where.le("sort_token", from.sortToken)
                    .and()
                    .ge("sort_token", to.sortToken)
        }
        return where.prepare()
    }

    /**
     * Deletes rows of the container that sort before the given reference: below its token when
     * ascending, above it when descending. A null reference deletes the whole container. SQL
     * errors are logged and counted as zero rows removed.
     */
    override fun removeTop(reference: MailEntityReference?): Int {
        try {
            val deleteBuilder = dao.deleteBuilder()
            val where = deleteBuilder.where()
                    .raw(mergerQuery.buildWhere(dao).statement)

            if (reference != null) {
                if (mergerQuery.isApplicable()) {
                    where.and().lt("sort_token", reference.sortToken)
                } else {
                    where.and().gt("sort_token", reference.sortToken)
                }
            }
            return deleteBuilder.delete()
        } catch (e: SQLException) {
            LOG.e("Unable to remove top", e)
        }

        return 0
    }

    /**
     * Mirrors removeTop, deleting the rows that sort after the reference instead.
     */
    override fun removeBottom(reference: MailEntityReference?): Int {
        try {
            val deleteBuilder = dao.deleteBuilder()
            val where = deleteBuilder.where()
                    .raw(mergerQuery.buildWhere(dao).statement)

            if (reference != null) {
                if (mergerQuery.isApplicable()) {
                    where.and().gt("sort_token", reference.sortToken)
                } else {
                    where.and().lt("sort_token", reference.sortToken)
                }
            }
            return deleteBuilder.delete()
        } catch (e: SQLException) {
            LOG.e("Unable to remove bottom", e)
        }

        return 0
    }

    /**
     * The listener hears of each change before the base class writes it.
     */
    override fun addElements(newElements: MutableList<MailEntityReference>) {
        dbReferenceMergeListener.onElementsInserted(newElements)
        super.addElements(newElements)
    }

    override fun addElement(element: MailEntityReference, index: Int) {
        dbReferenceMergeListener.onElementInserted(element, index)
        super.addElement(element, index)
    }

    override fun replaceElement(element: MailEntityReference, old: MailEntityReference, index: Int) {
        dbReferenceMergeListener.onElementReplaced(element, old, index)
        super.replaceElement(element, old, index)
    }

    /**
     * The finish notice is sent before the base state is cleared.
     */
    override fun clear() {
        dbReferenceMergeListener.onMergeFinished()
        super.clear()
    }


    /**
     * Orders references by string comparison of sort_token, reversed when not ascending, to match
     * the direction used in buildRangeQuery.
     */
    class ReferenceComparator constructor(private val ascending: Boolean) : Comparator<MailEntityReference> {

        override fun compare(o1: MailEntityReference, o2: MailEntityReference): Int {
            val s1 = o1.sortToken
            val s2 = o2.sortToken
            return if (ascending) s1.compareTo(s2) else s2.compareTo(s1)
        }

    }

}
