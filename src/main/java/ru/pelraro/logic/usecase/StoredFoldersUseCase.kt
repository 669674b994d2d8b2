package ru.pelraro.logic.usecase

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor

/**
 * The current account's folders as the data manager gives them (the stored ones, which it asks
 * the server for when it holds none), given again whenever the stored folders change.
 */
class StoredFoldersUseCase(private val dataManager: DataManager,
                           private val content: ObservableContent,
                           accessor: UseCaseAccessor)
    : AccessUseCase(accessor), LoadFoldersUseCase, ContentObserver {

    private var callback: DataManager.Callback<LoadFoldersUseCase.Listener>? = null

    override fun subscribe(callback: DataManager.Callback<LoadFoldersUseCase.Listener>) {
        this.callback = callback
        load()
        content.observe(this)
    }

    override fun unsubscribe() {
        content.release(this)
        callback = null
    }

    override fun getContentTypes(): Array<String> = arrayOf(MailBoxFolder.CONTENT_TYPE)

    override fun onContentChanged() {
        load()
    }

    private fun load() {
        performAction(object : AccessibilityAction {
            override fun access(holder: AccessCallBackHolder) {
                val folders = dataManager.getFolders(holder)
                callback?.handle(DataManager.Call { it.onFoldersUpdated(folders) })
            }
        })
    }
}
