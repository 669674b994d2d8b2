/*
 * A WorkManager worker for a single pong request. Besides the usual WorkerParameters it receives a
 * Params object and passes its callbackUrl to the data manager's sendPongRequest. The result maps
 * the same way as in the other push workers: CommandStatus.OK gives success, and any other status
 * or exception gives failure without retry.
 */
package ru.pelraro.util.push

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "SendPongWorker")
class SendPongWorker(context: Context, workerParameters: WorkerParameters,
                     private val params: Params) : Worker(context, workerParameters) {
    private val LOG = Log.getLog(SendPongWorker::class)

    override fun doWork(): Result {
        val manager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            // callbackUrl is read only now, when the work runs, so it must be set on Params before
            // this point.
            if (manager.sendPongRequest(params.callbackUrl).getOrThrow() is CommandStatus.OK) {
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Exception) {
            LOG.e("Send pong error", e)
            Result.failure()
        }
    }

    /**
     * Extends CustomWorkerParameters so its fields can be declared with that class's property
     * delegates.
     */
    class Params : CustomWorkerParameters() {
        /**
         * Backed by the string() delegate from CustomWorkerParameters rather than by a plain
         * field.
         */
        var callbackUrl: String by string()
    }
}
