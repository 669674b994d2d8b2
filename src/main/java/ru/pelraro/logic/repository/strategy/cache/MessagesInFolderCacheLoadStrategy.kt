/*
 * Serves a folder's message list straight from the header cache as an already completed future.
 * Its count comes from the folder's stored message count.
 */
package ru.pelraro.logic.repository.strategy.cache

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture
import ru.pelraro.mailbox.cmd.ObservableFuture

class MessagesInFolderCacheLoadStrategy @JvmOverloads constructor() : CacheLoadStrategy<Long, MailMessage> {

    override fun loadItems(accessHolder: AccessCallBackHolder, folderId: Long, limit: Int): ObservableFuture<out List<MailMessage>> {
        // Wraps a mutable copy of at most limit cached headers, so no background work is started.
        return AlreadyDoneObservableFuture(dataManager.cache
                .mailHeadersCache
                .getAll(folderId, limit).toMutableList())
    }

    override fun getCount(accessHolder: AccessCallBackHolder, folderId: Long): Int {
        // Gives -1 when no folder is found for the id.
        return dataManager.getFolder(accessHolder, folderId)?.messagesCount ?: -1
    }

    /**
     * Lateinit, so it must be assigned before either method is called.
     */
    private lateinit var dataManager: CommonDataManager

}
