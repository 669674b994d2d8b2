package ru.pelraro.logic.cmd

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.util.concurrent.ExecutionException
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.UpdateAttachMoney
import ru.pelraro.data.cmd.server.CancelMoneyTransferRequest
import ru.pelraro.data.entities.AttachMoney
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Sends the cancellations of the money transfers marked TO_CANCEL: each one the server cancels is
 * stored as CANCELLED. Answers OK with the number cancelled when all went through, else the first
 * failure (the others stay marked for the next run).
 */
@LogConfig(logTag = "CancelAllTransactionsCmd", logLevel = Level.D)
class CancelAllTransactionsCmd(private val context: Context) : Command<Void?, CommandStatus<*>>(null) {

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getExecutor("SYNC")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        return try {
            val selected = SelectTransfersToCancel(context).execute(selector).getOrThrow()
            if (!DatabaseCommandBase.statusOK(selected)) {
                return CommandStatus.ERROR<Any?>(selected.error)
            }
            var failure: CommandStatus<*>? = null
            var cancelled = 0
            for (transfer in selected.list.orEmpty()) {
                val status = CancelMoneyTransferRequest(context,
                        CancelMoneyTransferRequest.Params(transfer.account, transfer.transactionId)).execute(selector).getOrThrow()
                if (NetworkCommand.statusOK(status)) {
                    UpdateAttachMoney(context, UpdateAttachMoney.Params<AttachMoney>(transfer.transactionId, AttachMoney.State.CANCELLED))
                            .execute(selector).getOrThrow()
                    cancelled++
                } else {
                    log.d("Transfer ${transfer.transactionId} not cancelled: $status")
                    if (failure == null) {
                        failure = status
                    }
                }
            }
            failure ?: CommandStatus.OK(cancelled)
        } catch (e: InterruptedException) {
            CommandStatus.ERROR<Any?>(e)
        } catch (e: ExecutionException) {
            CommandStatus.ERROR<Any?>(e)
        }
    }

    /**
     * The stored transfers whose state is TO_CANCEL.
     */
    private class SelectTransfersToCancel(context: Context)
        : DatabaseCommandBase<Void?, AttachMoney, Int>(context, AttachMoney::class.java, null) {

        override fun request(dao: Dao<AttachMoney, Int>): AsyncDbHandler.CommonResponse<AttachMoney, Int> {
            return AsyncDbHandler.CommonResponse(dao.queryBuilder().where().eq("state", AttachMoney.State.TO_CANCEL).query())
        }
    }

    companion object {
        private val log = Log.getLog(CancelAllTransactionsCmd::class.java)
    }
}
