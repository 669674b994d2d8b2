/*
 * A WorkManager worker that asks the data manager to cancel all transactions and maps the
 * resulting status to a work result. OK gives success, while any other status or a thrown
 * Exception gives failure. The nested command runs CancelAllTransactionsCmd on the command-group
 * executor and passes its status through. It returns null when the wait is interrupted, fails or
 * is cancelled, and rethrows any other Throwable.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.cmd.CancelAllTransactionsCmd
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

@LogConfig(logLevel = Level.D, logTag = "SyncCancelledTransactionsWorker")
class SyncCancelledTransactionsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val commonManager = InitializedDataManager.from(applicationContext)
        return try {
            val result = commonManager.cancelAllTransactions().getOrThrow()
            if (result is CommandStatus.OK<*>) {
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Exception) {
            log.e("SyncCancelledTransactionsWorker error", e)
            Result.failure()
        }
    }

    /**
     * The result type is nullable because cancelAllTransactions returns null for the three
     * expected executor exceptions.
     */
    class CancelAllTransactionsCommand(private val mContext: Context) : Command<Void?, CommandStatus<*>?>(null) {

        override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*>? {
            return cancelAllTransactions(executorSelector)
        }

        override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
            return executorSelector.commandGroupExecutor
        }

        protected fun cancelAllTransactions(executorSelector: ExecutorSelector): CommandStatus<*>? {
            // Stays null unless the execute call below completes and its result passes the cast.
            var status: CommandStatus<*>? = null
            try {
                val cmd = CancelAllTransactionsCmd(mContext)
                // A null or non-CommandStatus result makes this cast throw. That exception reaches
                // the Throwable branch and is rethrown, not swallowed.
                status = cmd.execute(executorSelector).getOrThrow() as CommandStatus<*>
            } catch (th: InterruptedException) {
                log.d("error", th)
            } catch (th: ExecutionException) {
                log.d("error", th)
            } catch (th: CancellationException) {
                log.d("error", th)
            } catch (th: Throwable) {
                log.e("Unexpected error", th)
                // Unexpected throwables propagate to whoever executes this command after being
                // logged.
                throw th
            }
            return status
        }
    }

    companion object {
        private val log = Log.getLog(SyncCancelledTransactionsWorker::class.java)
    }
}
