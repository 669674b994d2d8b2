package ru.pelraro.logic.usecase

import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.HeaderEventError
import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.RefreshResult
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.repository.LoadEntitiesListener
import ru.pelraro.logic.repository.MailEntityRepository

/**
 * A mail list read through its repository. The first load reads what the device holds and syncs
 * the list's start with the server; later loads read further (loadPage names how far the list is
 * shown) and ask the server for the next page while it has more. A change of the list's stored
 * content reads it again. Every load runs through the screen's accessor, so a refused access
 * reaches the screen.
 */
open class RepositoryItemsUseCase<ID, R>(
        private val repository: MailEntityRepository<ID, R>,
        private val content: ObservableContent,
        accessor: UseCaseAccessor,
        private val id: ID)
    : AccessUseCase(accessor), LoadItemsUseCase<ID, R>, ContentObserver {

    private var callback: DataManager.Callback<LoadItemsUseCase.Listener<R>>? = null
    private var lastSeenIndex = 0
    private var started = false
    @Volatile
    private var hasMore = false

    override fun subscribe(callback: DataManager.Callback<LoadItemsUseCase.Listener<R>>) {
        this.callback = callback
        content.observe(this)
    }

    override fun unsubscribe() {
        content.release(this)
        callback = null
    }

    override fun getContentTypes(): Array<String> = repository.projection ?: emptyArray()

    override fun onContentChanged() {
        readLocal()
    }

    override fun loadMore() {
        if (!started) {
            started = true
            readLocal()
            sync(RequestInitiator.STANDARD)
        } else if (hasMore) {
            performAction(object : AccessibilityAction {
                override fun access(holder: AccessCallBackHolder) {
                    repository.loadMore(holder, id, RequestInitiator.STANDARD, lastSeenIndex, PAGE_SIZE, headerCallback(false))
                }
            })
        }
    }

    override fun loadPage(timestamp: Int) {
        lastSeenIndex = Math.max(lastSeenIndex, timestamp)
        readLocal()
        if (started) {
            loadMore()
        }
    }

    override fun refresh() {
        notify { it.onRefreshingChanged(true) }
        sync(RequestInitiator.MANUAL)
    }

    private fun sync(initiator: RequestInitiator) {
        performAction(object : AccessibilityAction {
            override fun access(holder: AccessCallBackHolder) {
                repository.loadFresh(holder, id, initiator, Math.max(lastSeenIndex, PAGE_SIZE), headerCallback(true))
            }
        })
    }

    private fun readLocal() {
        performAction(object : AccessibilityAction {
            override fun access(holder: AccessCallBackHolder) {
                repository.loadEntities(holder, id, false, lastSeenIndex, object : LoadEntitiesListener<R> {
                    override fun onEntitiesLoaded(folderId: Long, data: R, moreAvailable: Boolean, state: MailItemListState) {
                        hasMore = moreAvailable
                        notify {
                            it.onItemsLoaded(data)
                            it.onHasMoreChanged(moreAvailable)
                            it.onStateChanged(state)
                            it.onLoadFinished()
                        }
                    }
                })
            }
        })
    }

    /**
     * What a sync tells the screen: the time of the list's last check, and the end of a refresh.
     */
    private fun headerCallback(refreshing: Boolean) = DataManager.Callback<DataManager.HeaderEventListener> { call ->
        call.call(object : DataManager.HeaderEventListener {
            override fun onSuccess(timestamp: Long) {
                notify {
                    it.onTimestampUpdated(timestamp)
                    if (refreshing) {
                        it.onRefreshingChanged(false)
                    }
                }
            }

            override fun onError(status: HeaderEventError, networkError: Boolean) {
                notify {
                    if (refreshing) {
                        it.onRefreshingChanged(false)
                    }
                    it.onResultChanged(RefreshResult())
                }
            }
        })
    }

    private fun notify(action: (LoadItemsUseCase.Listener<R>) -> Unit) {
        callback?.handle(DataManager.Call { listener -> action(listener) })
    }

    companion object {
        private const val PAGE_SIZE = 60
    }
}
