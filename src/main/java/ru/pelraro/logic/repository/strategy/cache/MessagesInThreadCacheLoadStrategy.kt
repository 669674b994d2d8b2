/*
 * Serves the messages of one thread from the header cache as an already completed future. The
 * query is restricted to the thread id and the current profile's login, and it leaves out headers
 * in five fixed folder ids. The count comes from the loaded thread's actual message count.
 */
package ru.pelraro.logic.repository.strategy.cache

import ru.pelraro.data.cache.CacheIndexField
import ru.pelraro.data.cache.IndexQuery
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture
import ru.pelraro.mailbox.cmd.ObservableFuture

class MessagesInThreadCacheLoadStrategy @JvmOverloads constructor(
        private val dataManager: CommonDataManager) : CacheLoadStrategy<String, MailMessage> {

    /**
     * Every condition is combined into one query, so a header must match the thread and account,
     * lie outside all five listed folders, and fit within limit.
     */
    override fun loadItems(accessHolder: AccessCallBackHolder, threadId: String, limit: Int): ObservableFuture<out List<MailMessage>> {
        val mailboxContext = dataManager.mailboxContext
        val login = mailboxContext.profile.login
        return AlreadyDoneObservableFuture(dataManager.cache
                .mailHeadersCache
                .select(IndexQuery.Builder()
                        .equal(CacheIndexField.THREAD_ID, threadId)
                        .equal(CacheIndexField.ACCOUNT, login)
                        .notEqual(CacheIndexField.FOLDER_ID, 500002L)
                        .notEqual(CacheIndexField.FOLDER_ID, 950L)
                        .notEqual(CacheIndexField.FOLDER_ID, 500001L)
                        .notEqual(CacheIndexField.FOLDER_ID, 500006L)
                        .notEqual(CacheIndexField.FOLDER_ID, 500009L)
                        .limit(limit)
                        .build()))
    }

    /**
     * Returns -1 when no thread loads for the id.
     */
    override fun getCount(accessHolder: AccessCallBackHolder, threadId: String): Int {
        return dataManager.loadThread(accessHolder, threadId)?.actualMessagesCount
                ?: -1
    }

}
