/*
 * Serves the thread summaries of one folder from the in-memory thread cache and wraps every result
 * in an already-completed future. Both interface methods go through the cache. loadItems reads
 * threads through loadThreadsFromCache. getCount goes through estimateThreadsCount, which reuses
 * that same load to guess a thread total. The cache query is keyed by folder id and by the login
 * of the current mailbox profile. dataManager is lateinit and is not assigned here, so it must be
 * set before any call, or Kotlin throws UninitializedPropertyAccessException.
 */
package ru.pelraro.logic.repository.strategy.cache

import ru.pelraro.data.cache.CacheIndexField
import ru.pelraro.data.cache.IndexQuery
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture
import ru.pelraro.mailbox.cmd.ObservableFuture

class ThreadsInFolderCacheLoadStrategy : CacheLoadStrategy<Long, MailThreadRepresentation> {

    private lateinit var dataManager: CommonDataManager

    fun loadThreadsFromCache(
        callback: AccessCallBackHolder,
        folderId: Long,
        offset: Int
    ): ObservableFuture<MutableList<MailThreadRepresentation>> {
        val mailboxContext = dataManager.mailboxContext
        val profile = mailboxContext.profile
        val login = profile.login
        val cache = dataManager.cache
        return with(cache.threadRepresentationCache) {
            // The account filter keeps threads of other logged-in profiles that share a folder id
            // out of the result, and offset skips that many matching entries.
            val query = IndexQuery.Builder(CacheIndexField.FOLDER_ID, folderId)
                    .and(CacheIndexField.ACCOUNT, login)
                    .offset(offset)
                    .build()
            AlreadyDoneObservableFuture(select(query).toMutableList())
        }
    }

    /**
     * Returns -1 when the folder is not in the folders cache. A failed cache load counts as zero
     * cached threads rather than propagating. For example, 4 cached threads holding 12 messages in
     * a folder reporting 20 messages give 4 + 10 = 14, while 4 threads holding 20 messages give 4.
     */
    fun estimateThreadsCount(callback: AccessCallBackHolder, folderId: Long): Int {
        val cache = dataManager.cache
        val folder = cache.foldersCache.getById(folderId)
        folder?.let {
            val mailsCount = it.messagesCount
            return with(try {
                loadThreadsFromCache(callback, folderId, 0).getOrThrow()
            } catch (e: Exception) {
                emptyList<MailThreadRepresentation>()
            }) {
                // Cached threads do not cover all messages of the folder: expect more threads
                if (sumMessagesCount(this) < mailsCount) {
                    size + 10
                } else {
                    size
                }
            }
        }
        return -1
    }

    /**
     * Always loads from offset 0. A positive limit keeps only the first limit threads, and zero or
     * a negative limit returns every cached thread.
     */
    override fun loadItems(accessHolder: AccessCallBackHolder, id: Long, limit: Int): ObservableFuture<out List<MailThreadRepresentation>> =
            AlreadyDoneObservableFuture(loadThreadsFromCache(accessHolder, id, 0).getOrThrow()
                    .let { if (limit > 0) it.take(limit) else it })

    override fun getCount(accessHolder: AccessCallBackHolder, id: Long): Int = estimateThreadsCount(accessHolder, id)

    private fun sumMessagesCount(list: List<MailThreadRepresentation>) = list.sumBy { it.messagesCount }
}
