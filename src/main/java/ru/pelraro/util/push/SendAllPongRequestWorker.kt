/*
 * A WorkManager worker that asks a freshly built data manager to send all pong requests and
 * reports success only when that yields CommandStatus.OK. Any other status or any exception gives
 * failure. The nested command runs a SendPongCommandGroup on the selector's command-group executor
 * and reduces the group's outcome to a plain OK or ERROR status.
 */
package ru.pelraro.util.push

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.cmd.SendPongCommandGroup
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "SendAllPongRequestWorker")
class SendAllPongRequestWorker(context: Context,
                               params: WorkerParameters) : Worker(context, params) {
    private val LOG = Log.getLog(SendAllPongRequestWorker::class)

    override fun doWork(): Result {
        val manager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            // Exceptions from the call or from getOrThrow are caught below, and each becomes
            // failure, not retry.
            if (manager.sendAllPongRequests().getOrThrow() is CommandStatus.OK) {
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Exception) {
            LOG.e("SendAllPongRequestWorker error", e)
            Result.failure()
        }
    }

    /**
     * The base gets null as its argument, and the input type is Void, so the command needs only
     * the context it holds.
     */
    class SendPongRequestCommand(private val mContext: Context) : Command<Void, CommandStatus<*>>(null) {

        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
                selector.commandGroupExecutor

        /**
         * The group's returned value is never inspected: only whether execute or getOrThrow threw
         * decides between ERROR and OK.
         */
        override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
            try {
                SendPongCommandGroup(mContext)
                        .execute(selector)
                        .getOrThrow()
            } catch (e: Exception) {
                // Swallowing the exception here means callers of this command see a status, never
                // a thrown error.
                return CommandStatus.ERROR<Any>()
            }

            return CommandStatus.OK<Any>()
        }
    }

    companion object {
        const val uniqueId = "SendAllPongRequestWorkerUniqueName"
    }
}
