/*
 * Runs both requests inside the accessor's access block. The outcome of requestMessage is reported
 * on channels created by the Interactor base.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class PaymentMetaInteractorImpl(private val accessor: InteractorAccessInvoker, private val dataManager: DataManager) : Interactor(), PaymentMetaInteractor {
    override val channel: DataChannel<Unit> = dataChannel()
    override val errorChannel: DataChannel<Unit> = dataChannel()

    /**
     * Success of reportCompleteStatus pushes Unit to channel and failure pushes it to
     * errorChannel, so observers must watch both to learn the outcome.
     */
    override fun requestMessage(messageId: String, folderId: Long, threadId: String?) {
        accessor.access {
            dataManager.reportCompleteStatus(messageId, folderId, threadId, object : DataManager.OnCompleteStatusListener {
                override fun onSuccess() {
                    channel.value = Unit
                }

                override fun onError() {
                    errorChannel.value = Unit
                }
            })
        }
    }

    /**
     * Always sends the SUCCESS status for the payment at index of the given type; nothing is
     * pushed to either channel.
     */
    override fun setPaymentStatusSuccess(messageId: String, threadId: String?, folderId: Long?, type: MailPaymentsMeta.Type, index: Int) {
        accessor.access {
            dataManager.sendPaymentStatus(messageId, threadId, folderId,
                    MailPaymentsMeta.Status.SUCCESS, type, index)
        }
    }

}
