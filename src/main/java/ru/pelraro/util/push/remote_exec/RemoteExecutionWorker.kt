/*
 * Runs a serialized intent in the background through WorkManager. doWork restores the intent from
 * its parameters and hands it to a freshly created data manager. It reports success only for an OK
 * status, and failure for any other status or any exception. The nested command looks up a remote
 * execution by the intent's action and runs it on the COMPUTATION executor.
 */
package ru.pelraro.util.push.remote_exec

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.EmptyResult
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.serialization.SerializableIntent

@LogConfig(logTag = "RemoteExecutionWorker", logLevel = Level.D)
class RemoteExecutionWorker(context: Context, parameters: WorkerParameters, private val params: Params) :
    Worker(context, parameters) {

    class Params : CustomWorkerParameters() {
        /**
         * When unset, this is null, and the not-null assertion in doWork throws, which the catch
         * block turns into failure.
         */
        var intent by serializable<SerializableIntent>()
    }

    class RemoteExecutionCommand(
        private val mContext: Context,
        params: Intent,
    ) : Command<Intent, CommandStatus<*>>(params) {

        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
            return selector.getSingleCommandExecutor("COMPUTATION")
        }

        override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
            val execution = RemoteExecution.getExecutionByAction(getParams().action)
            // An unknown action runs nothing, yet the command still returns OK.
            if (execution != null) {
                execution.executeCommand(mContext, getParams())
            }
            return CommandStatus.OK(EmptyResult())
        }
    }

    private val LOG = Log.getLog(RemoteExecutionWorker::class)

    override fun doWork(): Result {
        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            // getOrThrow turns a failed outcome into an exception, so it is logged and reported as
            // failure below.
            val result = dataManager.executeRemoteIntent(params.intent!!.value())
                .getOrThrow()
            if (result is CommandStatus.OK<*>) {
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Exception) {
            LOG.e("RemoteExecutionWorker error", e)
            Result.failure()
        }
    }

    companion object {
        const val uniqueId = "RemoteExecutionWorkerUniqueId"
    }
}
