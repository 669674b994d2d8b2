/*
 * Runs an offline sync in the background with a bundle passed in through the worker's custom
 * Params, and turns the data manager's command status into a WorkManager result.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.serialization.SerializableBundle

@LogConfig(logLevel = Level.D, logTag = "OfflineSyncWorker")
class OfflineSyncWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val params: Params
) : Worker(context, workerParams) {

    private val log = Log.getLog(OfflineSyncWorker::class)

    override fun doWork(): Result {
        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        // The extra bundle must be set. This unwrap sits outside the try, so a missing value
        // throws out of doWork instead of returning failure.
        val extra = params.extra!!.value()
        return try {
            val result = dataManager.syncOffline(extra).getOrThrow()
            if (result is CommandStatus.OK) Result.success() else Result.failure()
        } catch (e: Exception) {
            log.e("OfflineSyncWorker error", e)
            Result.failure()
        }
    }

    class Params : CustomWorkerParameters() {
        /**
         * Stored through the serializable() delegate from CustomWorkerParameters.
         */
        var extra: SerializableBundle? by serializable()
    }

    companion object

}
