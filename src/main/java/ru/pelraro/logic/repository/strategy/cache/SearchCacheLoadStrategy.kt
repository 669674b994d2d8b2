/*
 * Runs a mailbox search against the header cache and returns the hits as an already completed
 * future. A visitor turns the search into an index query for the current login. Folders that are
 * access-restricted are then excluded, limit is applied, and the query only runs if it carries
 * enough conditions. The count is derived from the search's server and loaded totals.
 */
package ru.pelraro.logic.repository.strategy.cache

import android.text.TextUtils

import ru.pelraro.data.cache.CacheIndexField
import ru.pelraro.data.cache.IndexQuery
import ru.pelraro.data.cache.Query
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.IndexMailboxSearchVisitor
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture
import ru.pelraro.mailbox.cmd.ObservableFuture

class SearchCacheLoadStrategy @JvmOverloads constructor(private val dataManager: CommonDataManager) : CacheLoadStrategy<MailboxSearch, MailListItem<*>> {

    @Throws(AccessibilityException::class)
    override fun loadItems(accessHolder: AccessCallBackHolder,
                           search: MailboxSearch, limit: Int): ObservableFuture<out List<MailListItem<*>>> {
        val login = dataManager.mailboxContext.profile.login
        // The visitor receives the login and builds the query builder from the search's own
        // criteria.
        val searchVisitor = search.acceptVisitor(IndexMailboxSearchVisitor(login))
        val queryBuilder = searchVisitor.queryBuilder
        // Exclusions are added before the limit and build, so they end up in the final query.
        applyRestrictions(accessHolder, queryBuilder)
        val query = queryBuilder.limit(limit).build()
        // A query without enough conditions returns an empty list instead of scanning the cache.
        return AlreadyDoneObservableFuture(
                if (query.hasFilters()) dataManager.cache.mailHeadersCache.select(query)
                else emptyList<MailListItem<*>>())
    }

    /**
     * Excludes restricted folders from the query unless they are unlocked.
     */
    @Throws(AccessibilityException::class)
    private fun applyRestrictions(holder: AccessCallBackHolder,
                                  builder: IndexQuery.Builder) {
        val mailboxContext = dataManager.mailboxContext
        for (folder in dataManager.getFolderList(holder)) {
            val id = folder.id
            val login = mailboxContext.getFolderLogin(id)
            // A restricted folder is excluded when it has no folder login or its login has a
            // non-empty password; one with an empty password stays searchable.
            if (folder.isAccessRestricted && (login == null || !TextUtils.isEmpty(login.password))) {
                builder.notEqual(CacheIndexField.FOLDER_ID, folder.id)
            }
        }
    }

    /**
     * A single equality or a single not-equal does not count as a filter; for example, one
     * equality plus one not-equal gives false, and any index or range condition gives true.
     */
    private fun Query<*>.hasFilters(): Boolean {
        return equalConditions.size > 1 ||
                indexConditions.size > 0 ||
                rangeConditions.size > 0 ||
                notEqualConditions.size > 1
    }

    override fun getCount(accessHolder: AccessCallBackHolder, search: MailboxSearch): Int {
        // When the server reported 0 but 5 items are loaded, this returns 15; otherwise an
        // uninitialized search gives -1 and an initialized one gives the server count.
        return if (search.serverItemsCount == 0 && search.loadedItemsCount > 0) {
            search.loadedItemsCount + 10
        } else {
            if (!search.isInitialized) -1 else search.serverItemsCount
        }
    }

}
