/*
 * Loads one thread's model and its cache index for a fixed folder and thread, and passes both to a
 * Listener through the subscribed callback. subscribe stores the callback, loads once, then
 * registers as a content observer. After that, a change to any listed content type reloads
 * everything through an AccessibilityAction given to performAction. The callback must be set
 * before any load, since loading dereferences it with !!.
 */
package ru.pelraro.logic.usecase

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor

class LoadRepresentationUseCase(
        private val dataManager: DataManager,
        private val content: ObservableContent,
        accessor: UseCaseAccessor,
        private val folderId: Long,
        private val threadId: String)
    : AccessUseCase(accessor), ContentObserver, UseCase<LoadRepresentationUseCase.Listener> {
    /**
     * Assigned only in subscribe; unsubscribe stops observing but keeps this reference.
     */
    private var callback: DataManager.Callback<Listener>? = null

    override fun subscribe(callback: DataManager.Callback<Listener>) {
        this.callback = callback
        // Loading before observing gives the listener current data at once, without waiting for a
        // change notification.
        refresh()
        content.observe(this)
    }

    override fun unsubscribe() {
        content.release(this)
    }

    /**
     * A change to any of these types, folders included, triggers a full reload of both the thread
     * and the count.
     */
    override fun getContentTypes(): Array<String> {
        return arrayOf(
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation",
                MailBoxFolder.CONTENT_TYPE,
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.meta_threads",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.order_item")
    }

    override fun onContentChanged() {
        refresh()
    }

    private fun refresh() {
        performAction(object : AccessibilityAction {
            override fun access(holder: AccessCallBackHolder) {
                loadThreadModel(holder)
            }
        })
    }

    @Throws(AccessibilityException::class)
    private fun loadThreadModel(holder: AccessCallBackHolder) {
        val mailThreadRepository = dataManager.repositoryProvider.loadRepresentationRepository
        // The thread model is forwarded from this lambda whenever loadThread invokes it. The count
        // below is looked up and sent separately once loadThread returns.
        mailThreadRepository.loadThread(holder, folderId, threadId) {
            callback!!.handle(DataManager.Call<Listener> { callee -> callee.onThreadModelLoaded(it) })
        }
        val count = mailThreadRepository.getThreadCacheIndex(holder, threadId)
        callback!!.handle(DataManager.Call<Listener> { callee -> callee.onCountLoaded(count) })
    }

    interface Listener {
        fun onThreadModelLoaded(threadModel: ThreadModel?)
        fun onCountLoaded(count: Int)
    }

}
