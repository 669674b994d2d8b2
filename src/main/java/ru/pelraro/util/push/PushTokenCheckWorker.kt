/*
 * A WorkManager worker that builds a data manager from the application context, asks it to check
 * the push token, and turns the outcome into a work result. Only a CommandStatus.OK status gives
 * success; any other status, or any exception from the call or from unwrapping it, gives failure.
 * The companion holds a fixed string id.
 */
package ru.pelraro.util.push

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PushTokenCheckWorker")
class PushTokenCheckWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val LOG = Log.getLog(PushTokenCheckWorker::class)
    override fun doWork(): Result {
        val manager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            // getOrThrow either returns the status or throws, and a throw lands in the catch
            // below.
            if (manager.checkPushToken().getOrThrow() is CommandStatus.OK) {
                Result.success()
            } else {
                // A non-OK status ends as failure rather than retry, so WorkManager will not rerun
                // this work on its own.
                Result.failure()
            }
        } catch (e: Exception) {
            LOG.e("PushTokenCheckWorker error", e)
            Result.failure()
        }
    }

    companion object {
        const   val uniqueId = "PushTokenCheckWorkerUniqueId"
    }
}
