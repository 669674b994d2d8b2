/*
 * Runs a background job that builds a data manager from the application context and calls its
 * shrink operation. It reports success only when the returned status is CommandStatus.OK, and
 * failure for any other status or any exception.
 */
package ru.pelraro.logic.shrink.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ShrinkWorker", logLevel = Level.D)
class ShrinkWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val log = Log.getLog(ShrinkWorker::class)

    override fun doWork(): Result {
        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            // getOrThrow turns a failed result into an exception, so the catch below logs it and
            // reports failure.
            val status = dataManager.run { shrink() }.getOrThrow()
            if (status is CommandStatus.OK<*>) {
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Exception) {
            log.e("ShrinkWorker error", e)
            Result.failure()
        }
    }

    companion object
}
