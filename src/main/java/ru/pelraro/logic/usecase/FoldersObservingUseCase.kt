package ru.pelraro.logic.usecase

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor

/**
 * A use case that reads what it gives its listener ([load], through its owner's accessor) when
 * subscribed and again whenever the stored folders change.
 */
abstract class FoldersObservingUseCase<L>(private val content: ObservableContent, accessor: UseCaseAccessor)
    : AccessUseCase(accessor), UseCase<L>, ContentObserver {

    private var callback: DataManager.Callback<L>? = null

    override fun subscribe(callback: DataManager.Callback<L>) {
        this.callback = callback
        onContentChanged()
        content.observe(this)
    }

    override fun unsubscribe() {
        content.release(this)
        callback = null
    }

    override fun getContentTypes(): Array<String> = arrayOf(MailBoxFolder.CONTENT_TYPE)

    override fun onContentChanged() {
        performAction(object : AccessibilityAction {
            override fun access(holder: AccessCallBackHolder) {
                val call = load(holder)
                callback?.handle(call)
            }
        })
    }

    /** Reads the value through the holder's access; answers the call that hands it to the listener. */
    protected abstract fun load(holder: AccessCallBackHolder): DataManager.Call<L>
}
