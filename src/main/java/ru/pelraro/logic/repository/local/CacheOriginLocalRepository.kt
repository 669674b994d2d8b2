package ru.pelraro.logic.repository.local

import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.impl.AccessorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.LoadEntitiesListener
import ru.pelraro.logic.repository.strategy.cache.CacheLoadStrategy
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.OnCompleted
import ru.pelraro.mailbox.cmd.Schedulers

/**
 * Reads a list through its cache strategy: the items come on the main thread, and more are
 * available while the strategy counts more than were read. A failed or cancelled read tells the
 * listener nothing.
 */
abstract class CacheOriginLocalRepository<ID, T, out R>(
        protected val dataManager: CommonDataManager,
        protected val accessorFactory: AccessorFactory,
        private val cacheStrategy: CacheLoadStrategy<ID, T>) : MailEntityLocalRepository<ID, R> {

    protected abstract fun wrap(items: List<T>): R

    @Throws(AccessibilityException::class)
    override fun loadEntities(accessHolder: AccessCallBackHolder, id: ID, cachedOnly: Boolean, lastSeenIndex: Int,
                              listener: LoadEntitiesListener<R>) {
        val folderId = dataManager.getFolderId()
        @Suppress("UNCHECKED_CAST")
        val future = cacheStrategy.loadItems(accessHolder, id, MailEntityLocalRepository.limitFor(lastSeenIndex)) as ObservableFuture<List<T>>
        future.observeResult(Schedulers.mainThread(), object : OnCompleted<List<T>>() {
                    override fun handleResult(result: ExecutionResult<List<T>>) {
                        if (result is ExecutionResult.Success) {
                            val items = result.goodResult
                            val count = cacheStrategy.getCount(accessHolder, id)
                            val moreAvailable = count > items.size
                            listener.onEntitiesLoaded(folderId, wrap(items), moreAvailable,
                                    MailItemListState(items.isNotEmpty(), moreAvailable || items.isNotEmpty(), false))
                        }
                    }
                })
    }
}
