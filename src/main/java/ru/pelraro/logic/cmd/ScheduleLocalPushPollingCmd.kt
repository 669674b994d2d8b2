package ru.pelraro.logic.cmd

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import ru.pelraro.config.Configuration
import ru.pelraro.logic.sync.PollLocalPushesWorker
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Schedules the periodic poll of local pushes (PollLocalPushesWorker) at the configuration's
 * period; a period of zero or less cancels the polling. WorkManager runs periodic work no more
 * often than every 15 minutes, whatever the period asks.
 */
@LogConfig(logLevel = Level.D, logTag = "ScheduleLocalPushPollingCmd")
class ScheduleLocalPushPollingCmd(private val context: Context, configuration: Configuration)
    : Command<Configuration, Unit>(configuration) {

    override fun onExecute(selector: ExecutorSelector) {
        val workManager = WorkManager.getInstance(context)
        val periodSeconds = params.localPushPeriodSeconds
        if (periodSeconds <= 0) {
            log.d("Local push polling is off")
            workManager.cancelUniqueWork(WORK_NAME)
            return
        }
        val request = PeriodicWorkRequest.Builder(PollLocalPushesWorker::class.java,
                periodSeconds.toLong(), TimeUnit.SECONDS)
                .build()
        log.d("Scheduling local push polling every $periodSeconds s")
        // REPLACE, so a changed period takes effect.
        workManager.enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, request)
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
            selector.getSingleCommandExecutor(ExecutorSelector.IPC)

    companion object {
        private const val WORK_NAME = "PollLocalPushesWorker"
        private val log = Log.getLog(ScheduleLocalPushPollingCmd::class.java)
    }
}
