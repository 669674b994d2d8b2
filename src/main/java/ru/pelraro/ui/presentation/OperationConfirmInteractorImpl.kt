/*
 * Backs a confirmation screen for an edit operation over a set of mails and threads. loadInfo
 * issues two DataManager requests through the accessor, and operationConfirmed executes the
 * operation. Each request is given one of three callback objects that route the reply back into
 * this class's listener methods. Those methods wrap each reply in a Result and publish it on the
 * matching channel, so observers read outcomes only from the channels.
 */
package ru.pelraro.ui.presentation

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

internal class OperationConfirmInteractorImpl(
        private val dataManager: DataManager,
        private val accessor: InteractorAccessInvoker,
        private val operation: EditOperation,
        private val notifyEnabled: Boolean)
    : Interactor(), DataManager.MessagesCountLoadListener, DataManager.OnCompleteListener,
        DataManager.SenderNamesLoadListener, OperationConfirmInteractor {

    /**
     * Each callback ignores a null call and otherwise invokes it with this instance as the
     * listener, which lands the reply in the on… methods below.
     */
    private val senderNamesCallback: DataManager.Callback<DataManager.SenderNamesLoadListener> = object : DataManager.Callback<DataManager.SenderNamesLoadListener> {
        override fun handle(call: DataManager.Call<DataManager.SenderNamesLoadListener>?) {
            call?.call(this@OperationConfirmInteractorImpl)
        }

    }

    private val messageCountCallback: DataManager.Callback<DataManager.MessagesCountLoadListener> = object : DataManager.Callback<DataManager.MessagesCountLoadListener> {
        override fun handle(call: DataManager.Call<DataManager.MessagesCountLoadListener>?) {
            call?.call(this@OperationConfirmInteractorImpl)
        }

    }

    private val completeCallback: DataManager.Callback<DataManager.OnCompleteListener> = object : DataManager.Callback<DataManager.OnCompleteListener> {
        override fun handle(call: DataManager.Call<DataManager.OnCompleteListener>?) {
            call?.call(this@OperationConfirmInteractorImpl)
        }

    }
    /**
     * Written only by the listener methods; a failure carries Unit, so it says that a step failed
     * but not why.
     */
    override val senderNamesChannel: DataChannel<Result<Array<String>, Unit>> = dataChannel()
    override val messagesCountChannel: DataChannel<Result<MessageCountInfo, Unit>> = dataChannel()
    override val completionChannel: DataChannel<Result<Unit, Unit>> = dataChannel()

    /**
     * The two requests run independently, so names and counts may arrive in either order.
     */
    override fun loadInfo() {
        loadSenderNames()
        countMessages()
    }

    override fun operationConfirmed(notifyEnabled: Boolean) {
        accessor.access {
            operation.execute(dataManager, completeCallback, it)
        }
        // Uses the parameter, not the constructor flag of the same name; the spam removal runs
        // only when it is true.
        if (notifyEnabled) {
            dataManager.removeSpamMessages(operation.editorFactory.mailsIds, operation.editorFactory.threadsIds, notifyEnabled)
        }
    }

    override fun onNamesLoaded(senderNames: Array<String>) {
        senderNamesChannel.value = Result.success(senderNames)
    }

    override fun onLoadFailed() {
        senderNamesChannel.value = Result.unitFailure()
    }

    override fun onCountLoaded(sendersCount: Int, messagesCount: Int) {
        messagesCountChannel.value = Result.success(MessageCountInfo(sendersCount, messagesCount))
    }

    override fun onCountFailed() {
        messagesCountChannel.value = Result.unitFailure()
    }

    override fun onCompleted() {
        completionChannel.value = Result.unitSuccess()
    }

    private fun loadSenderNames() {
        accessor.access {
            dataManager.loadSenderNames(it, operation.editorFactory.mailsIds, operation.editorFactory.threadsIds, senderNamesCallback)
        }
    }

    private fun countMessages() {
        accessor.access {
            // Passes the constructor's notifyEnabled flag, unlike operationConfirmed.
            dataManager.countMessages(it, operation.editorFactory.mailsIds, operation.editorFactory.threadsIds, notifyEnabled, messageCountCallback)
        }
    }
}
