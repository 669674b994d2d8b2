package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.logic.content.ContentMerger

/**
 * Merges a chunk of elements from the server into their table through the delegate the subclass
 * creates, and answers with true once merged.
 */
abstract class MergeChunkToDb<P : MergeChunkToDb.Params<T>, T, ID>(
        context: Context,
        entityClass: Class<T>,
        params: P) : DatabaseCommandBase<P, T, ID>(context, entityClass, params) {

    @Throws(SQLException::class)
    abstract fun createContentMergerDelegate(dao: Dao<T, ID>): ContentMerger.ContentMergerDelegate<String, T>

    @Throws(SQLException::class)
    override fun request(dao: Dao<T, ID>): AsyncDbHandler.CommonResponse<T, ID> {
        ContentMerger(createContentMergerDelegate(dao)).merge(params.getItems(), params.isFirstChunk, params.isLastChunk)
        return AsyncDbHandler.CommonResponse(true)
    }

    /**
     * The chunk of one account. A first chunk has nothing stored before it and a last one nothing
     * after it; a whole list is both. fromId and toId bound the range where the server gives it.
     */
    open class Params<T>(
            private val items: List<T>,
            val account: String,
            val isFirstChunk: Boolean = true,
            val isLastChunk: Boolean = true,
            val fromId: String? = null,
            val toId: String? = null) {

        open fun getItems(): List<T> = items

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Params<*>) return false
            return items == other.items && account == other.account && isFirstChunk == other.isFirstChunk
                    && isLastChunk == other.isLastChunk && fromId == other.fromId && toId == other.toId
        }

        override fun hashCode(): Int {
            var result = items.hashCode()
            result = 31 * result + account.hashCode()
            result = 31 * result + isFirstChunk.hashCode()
            result = 31 * result + isLastChunk.hashCode()
            result = 31 * result + (fromId?.hashCode() ?: 0)
            result = 31 * result + (toId?.hashCode() ?: 0)
            return result
        }
    }
}
