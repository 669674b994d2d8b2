package ru.pelraro.logic.content

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.PreparedQuery
import com.j256.ormlite.stmt.QueryBuilder
import java.sql.SQLException

/**
 * A merger delegate over one table: the subclass selects the stored rows of a range and copies a
 * new element onto the stored row it replaces, which keeps its own id.
 */
abstract class DbMergerDelegate<T>(
        protected val dao: Dao<T, String>,
        private val comparator: Comparator<T>) : ContentMerger.ContentMergerDelegate<String, T> {

    abstract fun mapFrom(from: T, to: T)

    @Throws(SQLException::class)
    abstract fun buildRangeQuery(query: QueryBuilder<T, String>,
                                 from: T,
                                 to: T,
                                 newElements: MutableList<T>): PreparedQuery<T>

    override fun getComparator(): Comparator<T> = comparator

    @Throws(SQLException::class)
    override fun loadRange(from: T, to: T, newElements: MutableList<T>): List<T> =
            dao.query(buildRangeQuery(dao.queryBuilder(), from, to, newElements))

    @Throws(SQLException::class)
    override fun addElements(newElements: MutableList<T>) {
        dao.create(newElements)
    }

    @Throws(SQLException::class)
    override fun addElement(element: T, index: Int) {
        dao.create(element)
    }

    @Throws(SQLException::class)
    override fun replaceElement(element: T, old: T, index: Int) {
        mapFrom(element, old)
        dao.update(old)
    }

    @Throws(SQLException::class)
    override fun removeElement(element: T) {
        dao.delete(element)
    }

    override fun clear() {
    }
}
