package ru.pelraro.logic.repository.local

import android.content.Context
import ru.pelraro.data.cache.CacheIndexField
import ru.pelraro.data.cache.IndexQuery
import ru.pelraro.data.entities.RepresentationToThreadModelMapper
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.strategy.access.LoadAccessChecker

/**
 * A thread as the thread screen shows it: its model, read from the thread's representation in the
 * folder, and how many representations of it the current account still holds (0 once it is gone).
 * Both are read after the access check of the current account.
 */
class LoadRepresentationRepository(private val context: Context,
                                   private val dataManager: CommonDataManager,
                                   private val accessChecker: LoadAccessChecker<Any?>) {

    /**
     * Hands the thread's model to onLoaded; nothing when the folder no longer holds the thread (its
     * count, 0 then, tells the screen so).
     */
    @Throws(AccessibilityException::class)
    fun loadThread(accessHolder: AccessCallBackHolder, folderId: Long, threadId: String, onLoaded: (ThreadModel?) -> Unit) {
        val login = checkedLogin(accessHolder)
        val representation = dataManager.mailCache.threadRepresentationCache
                .select(IndexQuery.Builder(CacheIndexField.FOLDER_ID, folderId)
                        .and(CacheIndexField.ACCOUNT, login)
                        .and(CacheIndexField.THREAD_ID, threadId)
                        .limit(1).build())
                .firstOrNull()
        if (representation != null && login != null) {
            onLoaded(RepresentationToThreadModelMapper.mapToThreadModel(representation, login))
        }
    }

    @Throws(AccessibilityException::class)
    fun getThreadCacheIndex(accessHolder: AccessCallBackHolder, threadId: String): Int {
        val login = checkedLogin(accessHolder)
        return dataManager.mailCache.threadRepresentationCache
                .select(IndexQuery.Builder(CacheIndexField.THREAD_ID, threadId)
                        .and(CacheIndexField.ACCOUNT, login).build())
                .size
    }

    @Throws(AccessibilityException::class)
    private fun checkedLogin(accessHolder: AccessCallBackHolder): String? {
        val profile = dataManager.mailboxContext.profile
        accessChecker.checkAccess(accessHolder, profile)
        return profile?.login
    }
}
