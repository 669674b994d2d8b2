/*
 * Builds the list for a folder by reading three caches, namely message headers, thread
 * representations filtered by account, and meta threads when allowed. It merges them with
 * UnionMailEntitiesInListCommand, which runs on the RequestArbiter located through the context.
 * Headers and representations are each capped by limit, while meta threads are not. The count
 * comes from the folder's stored message count, not from the caches.
 */
package ru.pelraro.logic.repository.strategy.cache

import android.content.Context

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cache.CacheIndexField
import ru.pelraro.data.cache.IndexQuery
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.UnionMailEntitiesInListCommand
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.utils.Locator

class MailEntitiesInFolderCacheLoadStrategy @JvmOverloads constructor() : CacheLoadStrategy<Long, MailListItem<*>> {

    /**
     * Like dataManager, this is lateinit and must be set before any load or count call, or access
     * throws.
     */
    private lateinit var context : Context
    private lateinit var dataManager: CommonDataManager
    /**
     * While false, loadMetaThreads returns an empty list whatever the folder or preference.
     */
    private var useThreads: Boolean = false


    /**
     * Each cache result is copied into a new ArrayList before it goes into the command parameters,
     * along with the folder id and limit.
     */
    override fun loadItems(accessHolder: AccessCallBackHolder, folderId: Long, limit: Int): ObservableFuture<out List<MailListItem<*>>> {
        return UnionMailEntitiesInListCommand(UnionMailEntitiesInListCommand.Params(
                ArrayList(loadMessages(folderId, limit)),
                ArrayList(loadThreadRepresentations(folderId, limit)),
                ArrayList(loadMetaThreads(folderId)), folderId, limit)
        ).execute(Locator.locate(context, RequestArbiter::class.java))
    }

    /**
     * Matches the folder through an index condition and the current profile's login through an
     * equality, so other accounts' rows in the same folder are left out.
     */
    private fun loadThreadRepresentations(folderId: Long, limit: Int): List<MailThreadRepresentation> {
        val mailTContext = dataManager.mailboxContext
        val login = mailTContext.profile.login
        return dataManager.cache
                .mailThreadRepresentationCache
                .select(IndexQuery.Builder()
                        .indexEqual(CacheIndexField.FOLDER_ID, folderId)
                        .equal(CacheIndexField.ACCOUNT, login)
                        .limit(limit)
                        .build()
                )
    }

    /**
     * Reads at most limit headers for the folder, with no account filter here.
     */
    private fun loadMessages(folderId: Long, limit: Int): List<MailMessage> {
        return dataManager.cache.mailHeadersCache.getAll(folderId, limit)
    }

    /**
     * When allowed, this returns every cached meta thread without a folder or limit filter.
     */
    private fun loadMetaThreads(folderId: Long): List<MetaThread> {
        val mailContext = dataManager.mailboxContext
        if (shouldUseThreads(folderId, mailContext)) {
            return dataManager.cache.metaThreadsCache.getAll()
        } else {
            return emptyList()
        }
    }

    /**
     * All three must hold: an incoming folder, useThreads set, and the meta-or-to-myself
     * preference enabled for the current profile.
     */
    private fun shouldUseThreads(folderId: Long,
                                 mailContext: MailboxContext): Boolean {
        return MailBoxFolder.isIncoming(folderId) && useThreads &&
                ThreadPreferenceActivity.isMetaOrToMyselfEnabled(context, mailContext.profile)
    }

    /**
     * Returns -1 when the folder cannot be found.
     */
    override fun getCount(accessHolder: AccessCallBackHolder,
                          folderId: Long): Int {
        return dataManager.getFolder(accessHolder, folderId)?.messagesCount ?: -1
    }
}
