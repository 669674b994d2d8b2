package ru.pelraro.logic.usecase

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder

/**
 * The header of the letter a screen was opened with, given at once and then read again from the
 * stored letter (by its message id) whenever the stored letters change, so a change made to the
 * letter (its reminder, its read and flag state) reaches the screen.
 */
class StoredHeaderInfoUseCase(private val dataManager: DataManager,
                              private val content: ObservableContent,
                              accessor: UseCaseAccessor,
                              private val headerInfo: HeaderInfo)
    : AccessUseCase(accessor), LoadHeaderInfoUseCase, ContentObserver {

    private var callback: DataManager.Callback<LoadHeaderInfoUseCase.Listener>? = null

    override fun subscribe(callback: DataManager.Callback<LoadHeaderInfoUseCase.Listener>) {
        this.callback = callback
        callback.handle(DataManager.Call { it.onHeaderInfoLoaded(headerInfo) })
        onContentChanged()
        content.observe(this)
    }

    override fun unsubscribe() {
        content.release(this)
        callback = null
    }

    override fun getContentTypes(): Array<String> = arrayOf(MailMessage.CONTENT_TYPE, MailMessage.CONTENT_ITEM_TYPE)

    override fun onContentChanged() {
        performAction(object : AccessibilityAction {
            override fun access(holder: AccessCallBackHolder) {
                dataManager.requestMessageHeader(holder, headerInfo.mailMessageId) { call ->
                    call.call(object : DataManager.GetMailMessageHeaderListener {
                        override fun onSuccess(mailMessage: MailMessage) {
                            val stored = HeaderInfoBuilder.fromMessage(mailMessage, headerInfo)
                            callback?.handle(DataManager.Call { it.onHeaderInfoLoaded(stored) })
                        }

                        override fun onError() {
                            // a letter the device does not hold keeps the header given
                        }
                    })
                }
            }
        })
    }
}
