/*
 * Runs a message-content request through the access invoker and turns the data manager's callback
 * into values on resultChannel. A success publishes a LoadResult built from the content plus the
 * caller's own arguments. A failure publishes an empty failure. The method itself returns
 * immediately, and subscribers learn the outcome only through the channel.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.march.interactor.Interactor

class AttachmentsInteractorImpl(private val dataManager: DataManager,
                                private val accessor: InteractorAccessInvoker) : AttachmentsInteractor, Interactor() {

    /**
     * The channel is created by the Interactor base class, and each request overwrites its value.
     */
    override val resultChannel = dataChannel<Result<AttachmentsInteractor.LoadResult, Unit>>()

    override fun loadAttach(messageId: String, pos: Int, attachId: String?, attachInfo: AttachInformation?) {
        // The value supplied by access is forwarded as the first argument of
        // requestMessageContent.
        accessor.access {
            dataManager.requestMessageContent(it, messageId, object : DataManager.Callback<DataManager.GetMailMessageContentListener> {
                override fun handle(call: DataManager.Call<DataManager.GetMailMessageContentListener>?) {
                    // If the data manager hands back a null call, nothing is published, and
                    // subscribers get neither success nor failure for this request.
                    call?.run {
                        call(object : DataManager.GetMailMessageContentListener {
                            override fun onContentLoaded(content: MailMessageContent) {
                                // pos, attachId and attachInfo come from the enclosing call,
                                // letting the receiver know which attachment the content was
                                // fetched for.
                                val loadResult = AttachmentsInteractor.LoadResult(content, pos, attachId, attachInfo)
                                resultChannel.value = Result.success(loadResult)
                            }

                            override fun onContentLoadFailed() {
                                resultChannel.value = Result.unitFailure()
                            }
                        })
                    }
                }
            }, RequestInitiator.STANDARD, SelectMailContent.ContentType.EMPTY)

        }
    }


}
