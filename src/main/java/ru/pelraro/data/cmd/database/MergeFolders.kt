/*
 * Supplies ContentMerger with a delegate that works on the whole stored folder list of one
 * account. The merge is told to cover everything and compares folders by id. Each store, update or
 * delete goes straight to the folder DAO as it is called. The items and the first and last flags
 * come through MergeChunkToDb's params.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.ContentMerger

/**
 * Merges the folder list the server gave for an account into the folder table: new folders are
 * stored, changed ones take the server's values while keeping their sync state, and folders the
 * server no longer lists are deleted. The app's own virtual folders (negative ids) stay.
 */
class MergeFolders(context: Context, params: MergeChunkToDb.Params<MailBoxFolder>)
    : MergeChunkToDb<MergeChunkToDb.Params<MailBoxFolder>, MailBoxFolder, Int>(context, MailBoxFolder::class.java, params) {

    override fun createContentMergerDelegate(dao: Dao<MailBoxFolder, Int>): ContentMerger.ContentMergerDelegate<String, MailBoxFolder> =
            FoldersMergerDelegate(dao, params.account)

    private class FoldersMergerDelegate(
            private val dao: Dao<MailBoxFolder, Int>,
            private val account: String) : ContentMerger.ContentMergerDelegate<String, MailBoxFolder> {

        override fun getRange() = ContentMerger.Range.ALL

        // removeTop and removeBottom rely on this same id ordering when they compare against a
        // reference.
        override fun getComparator(): Comparator<MailBoxFolder> = compareBy { it.id }

        // from, to and newElements are not used; every call returns the account's folders with a
        // non-negative _id, in whatever order the database gives.
        @Throws(SQLException::class)
        override fun loadRange(from: MailBoxFolder, to: MailBoxFolder, newElements: MutableList<MailBoxFolder>): List<MailBoxFolder> =
                dao.queryBuilder().where()
                        .eq(MailBoxFolder.COL_NAME_ACCOUNT, account)
                        .and().ge("_id", 0L)
                        .query()

        // A null reference removes every stored folder; otherwise a reference with id 5 deletes
        // the stored ids 0 to 4.
        override fun removeTop(reference: MailBoxFolder?) = removeStored { reference == null || it.id < reference.id }

        override fun removeBottom(reference: MailBoxFolder?) = removeStored { reference == null || it.id > reference.id }

        // Loads the stored rows, deletes the ones the predicate picks one by one through
        // removeElement, and reports how many were deleted.
        private fun removeStored(predicate: (MailBoxFolder) -> Boolean): Int {
            val stored = loadRange(MailBoxFolder(), MailBoxFolder(), mutableListOf()).filter(predicate)
            stored.forEach { removeElement(it) }
            return stored.size
        }

        @Throws(SQLException::class)
        override fun addElements(newElements: MutableList<MailBoxFolder>) {
            newElements.forEachIndexed { index, folder -> addElement(folder, index) }
        }

        @Throws(SQLException::class)
        override fun addElement(element: MailBoxFolder, index: Int) {
            // Tags the folder with this account so that later loadRange calls find it.
            element.accountName = account
            dao.create(element)
        }

        // Server fields are copied onto the stored row instead of saving element, so old keeps its
        // row id and every column not listed here.
        @Throws(SQLException::class)
        override fun replaceElement(element: MailBoxFolder, old: MailBoxFolder, index: Int) {
            old.name = element.name
            old.index = element.index
            old.accessType = element.accessType
            old.collectorId = element.collectorId
            old.messagesCount = element.messagesCount
            old.setUnreadCount(element.unreadMessagesCount)
            old.parentId = element.parentId
            old.isSubFolder = element.isSubFolder
            old.nestingLevel = element.nestingLevel
            old.setIsSystem(element.isSystem)
            old.owner = element.owner
            dao.update(old)
        }

        @Throws(SQLException::class)
        override fun removeElement(element: MailBoxFolder) {
            dao.delete(element)
        }

        override fun clear() {
        }
    }
}
