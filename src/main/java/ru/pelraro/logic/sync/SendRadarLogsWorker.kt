/*
 * A WorkManager worker that uploads radar analytics events by calling uploadRadarLogs on the data
 * manager and turning the command status into a work result. An OK status gives success. Any other
 * status, or a thrown Exception, gives failure. The nested command runs UploadRadarEventsCmd
 * against the events from RadarEventStoreImpl on the command-group executor.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.analytics.logger.radar.RadarEventStoreImpl
import ru.pelraro.util.analytics.logger.radar.UploadRadarEventsCmd
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "SendRadarLogsWorker")
class SendRadarLogsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val commonManager = InitializedDataManager.from(applicationContext)
        return try {
            // getOrThrow yields the command's status or throws. Any Exception it throws is logged
            // below and reported as failure, so WorkManager does not retry this run.
            val result = commonManager.uploadRadarLogs().getOrThrow()
            if (result is CommandStatus.OK<*>) {
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Exception) {
            log.e("SendRadarLogsWorker error", e)
            Result.failure()
        }
    }

    class UploadRadarEventsJobCmd(private val mContext: Context) : Command<Void?, CommandStatus<*>>(null) {

        override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*> {
            return uploadEvents(executorSelector)
        }

        override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
            return executorSelector.commandGroupExecutor
        }

        protected fun uploadEvents(executorSelector: ExecutorSelector): CommandStatus<*> {
            try {
                // Whatever this upload throws is only logged, so the method below returns OK in
                // every case, even when the upload fails.
                UploadRadarEventsCmd(mContext, RadarEventStoreImpl.from(mContext)).execute(executorSelector).getOrThrow()
            } catch (th: Throwable) {
                log.e("Unexpected error", th)
            }
            return CommandStatus.OK<Any>()

        }
    }

    companion object {
        private val log = Log.getLog(SendRadarLogsWorker::class.java)
    }
}
