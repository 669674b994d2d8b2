/*
 * Polls local pushes in the background by asking a new data manager to run pollLocalPushes. It
 * reports success only when the command ends with CommandStatus.OK.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PushFolderSyncWorker")
class PollLocalPushesWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val log = Log.getLog(PushFolderSyncWorker::class)

    override fun doWork(): Result {
        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            val result = dataManager.pollLocalPushes().getOrThrow()
            // A non-OK status and an exception below both give failure, so the work result cannot
            // tell the two cases apart.
            if (result is CommandStatus.OK) Result.success() else Result.failure()
        } catch (e: Exception) {
            log.e("PushFolderSyncWorker error", e)
            Result.failure()
        }
    }

    companion object

}
