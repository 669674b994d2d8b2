/*
 * Loads a mail message header and publishes the outcome on this interactor's data channel.
 * loadShowPhotosInfo runs inside the accessor's access block and asks the data manager for the
 * header by message id. When the data manager hands back a call, a listener is attached whose
 * success or error branch writes a Result to the channel, where observers of getDataChannel
 * receive it. The type, index and photoIndex arguments are not used for the request; they are only
 * passed into the Success result.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class LoadPaymentMetaInteractorImpl(
        private val dataManager: DataManager,
        private val accessor: InteractorAccessInvoker) : Interactor(), LoadPaymentMetaInteractor {

    private val resultChannel: DataChannel<LoadPaymentMetaInteractor.Result> = dataChannel()

    override fun getDataChannel() = resultChannel

    override fun loadShowPhotosInfo(messageId: String,
                                    type: MailPaymentsMeta.Type,
                                    index: Int,
                                    photoIndex: Int?) {
        accessor.access { accessHolder ->
            dataManager.requestMessageHeader(accessHolder, messageId, object : DataManager.Callback<DataManager.GetMailMessageHeaderListener> {
                override fun handle(call: DataManager.Call<DataManager.GetMailMessageHeaderListener>?) {
                    // If the data manager passes a null call, no listener is attached and nothing
                    // is ever published to the channel.
                    call?.call(object : DataManager.GetMailMessageHeaderListener {
                        override fun onSuccess(message: MailMessage) {
                            getDataChannel().value = LoadPaymentMetaInteractor.Result.Success(message, type, index, photoIndex)
                        }

                        override fun onError() {
                            getDataChannel().value = LoadPaymentMetaInteractor.Result.Error
                        }
                    })
                }
            })
        }
    }
}
