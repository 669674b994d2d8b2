/*
 * Runs the storage analytics command as a WorkManager job and maps its outcome to a work result. A
 * thrown exception, a failed result unwrapped by getOrThrow, or any status other than
 * CommandStatus.OK all end as Result.failure, which WorkManager does not retry.
 */
package ru.pelraro.util.analytics.storage

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "StorageAnalyticWorker")
class StorageAnalyticWorker(context: Context, params: WorkerParameters): Worker(context, params) {

    companion object

    private val log = Log.getLog(StorageAnalyticWorker::class)

    override fun doWork(): Result {
        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        val status = try {
            dataManager.runStorageAnalytics()
                .getOrThrow()
        } catch (ex: Exception) {
            log.e("StorageAnalyticWorker error", ex)
            return Result.failure()
        }
        return when (status) {
            is CommandStatus.OK -> Result.success()
            else -> Result.failure()
        }
    }
}
