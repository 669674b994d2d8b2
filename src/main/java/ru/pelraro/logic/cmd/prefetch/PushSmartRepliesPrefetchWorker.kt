/*
 * Background job that builds a data manager, runs the push smart-reply prefetch for the account in
 * its input data, and reports success, or failure after logging any exception.
 */
package ru.pelraro.logic.cmd.prefetch

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PushSmartRepliesPrefetchWorker")
class PushSmartRepliesPrefetchWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val params: Params
) : Worker(context, workerParams) {

    private val log: Log = Log.getLog(PushSmartRepliesPrefetchWorker::class)

    override fun doWork(): ListenableWorker.Result {
        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            // getOrThrow turns a failed prefetch into an exception so the catch below maps it to a
            // failure result.
            dataManager.prefetchPushSmartReplies(params.account).getOrThrow()
            ListenableWorker.Result.success()
        } catch (ex: Exception) {
            log.e("PushSmartRepliesPrefetchWorker error", ex)
            ListenableWorker.Result.failure()
        }
    }

    companion object

    class Params : CustomWorkerParameters() {

        /**
         * Read from the worker's input data; PrefetchSmartReplyCmd sets it to the mailbox login.
         */
        var account: String by string()
    }
}
