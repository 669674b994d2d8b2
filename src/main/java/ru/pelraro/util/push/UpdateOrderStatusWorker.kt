/*
 * Runs as a WorkManager worker that rebuilds an order-status push from its stored parameters,
 * passes it to a data manager made by InitializedDataManager, and turns the outcome into a
 * WorkManager Result. Params keeps the five OrderPush fields as delegated string and integer
 * properties and rebuilds the push each time it is read. UpdateOrderStatusCmd runs
 * UpdateOrderStatusCommand on the command-group executor and logs any error instead of passing it
 * on.
 */
package ru.pelraro.util.push

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import ru.pelraro.data.cmd.database.order.UpdateOrderStatusCommand
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "UpdateOrderStatusWorker")
class UpdateOrderStatusWorker(context: Context, workerParameters: WorkerParameters, private val params: Params) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        val createDataManager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            // Only a CommandStatus.OK result gives success, and any other status gives failure. An
            // exception from getOrThrow is caught below and also gives failure, so WorkManager
            // will not retry the work.
            if (createDataManager.execute(params.pushOrder).getOrThrow() is CommandStatus.OK<*>) Result.success() else Result.failure()
        } catch (e: Exception) {
            LOG.e("UpdateOrderStatusWorker error", e)
            Result.failure()
        }

    }

    class Params : CustomWorkerParameters() {
        private var msgId by string()
        private var threadId by string()
        private var folderId by integer()
        private var newOrderStatus by string()
        private var newExtendStatus by string()

        /**
         * Each read builds a new OrderPush from the stored fields. The setter copies each field
         * into the delegated storage, so a push must be assigned before the first read.
         */
        var pushOrder: OrderPush
            get() = OrderPush(msgId, threadId, folderId, newOrderStatus, newExtendStatus)
            set(pushOrder) {
                msgId = pushOrder.msgId
                threadId = pushOrder.threadId
                folderId = pushOrder.folderId
                newOrderStatus = pushOrder.newOrderStatus
                newExtendStatus = pushOrder.newExtendStatus
            }
    }

    class UpdateOrderStatusCmd(private val context: Context, private val orderPush: OrderPush) : Command<Void, CommandStatus<*>>(null) {

        override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
            return executorSelector.commandGroupExecutor
        }

        /**
         * Any Throwable from the inner command is logged and dropped, so this method returns OK
         * whether or not the status update worked.
         */
        override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*> {
            try {
                UpdateOrderStatusCommand(context, orderPush).execute(executorSelector).getOrThrow()
            } catch (e: Throwable) {
                LOG.e("Unexpected error", e)
            }

            return CommandStatus.OK<Any>()
        }
    }

    companion object {

        private val LOG = Log.getLog(UpdateOrderStatusWorker::class.java)
        const val uniqueId = "UpdateOrderStatusWorkerUniqueId"
    }
}
