/*
 * Contract for a confirmation step: loadInfo fills the sender-name and message-count channels, and
 * operationConfirmed runs the operation and then signals completionChannel.
 */
package ru.pelraro.ui.presentation

import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.march.channel.DataChannel

interface OperationConfirmInteractor {

    val senderNamesChannel: DataChannel<Result<Array<String>, Unit>>

    val messagesCountChannel: DataChannel<Result<MessageCountInfo, Unit>>

    val completionChannel: DataChannel<Result<Unit, Unit>>

    fun loadInfo()

    fun operationConfirmed(notifyEnabled: Boolean)

}
