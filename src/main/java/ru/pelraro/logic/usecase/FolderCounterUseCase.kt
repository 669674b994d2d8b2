package ru.pelraro.logic.usecase

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor

/**
 * The mail list's counter: the unread letters of the current folder, counted again whenever the
 * stored folders change.
 */
class FolderCounterUseCase(private val dataManager: DataManager,
                           private val content: ObservableContent,
                           accessor: UseCaseAccessor)
    : AccessUseCase(accessor), CalculateCounterUseCase, ContentObserver {

    private var callback: DataManager.Callback<CalculateCounterUseCase.Listener>? = null

    override fun subscribe(callback: DataManager.Callback<CalculateCounterUseCase.Listener>) {
        this.callback = callback
        count()
        content.observe(this)
    }

    override fun unsubscribe() {
        content.release(this)
        callback = null
    }

    override fun getContentTypes(): Array<String> = arrayOf(MailBoxFolder.CONTENT_TYPE)

    override fun onContentChanged() {
        count()
    }

    private fun count() {
        performAction(object : AccessibilityAction {
            override fun access(holder: AccessCallBackHolder) {
                val counters = CalculateCounterUseCase.Counters(dataManager.getUnreadCount(holder, dataManager.currentFolderId))
                callback?.handle(DataManager.Call { it.onCountersChanged(counters) })
            }
        })
    }
}
