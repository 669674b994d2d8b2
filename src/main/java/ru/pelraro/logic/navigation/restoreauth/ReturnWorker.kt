package ru.pelraro.logic.navigation.restoreauth

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.push.NotificationHandler

/**
 * The worker shows the interruption notification for the scheduled [ReturnParams]
 * if the restore auth flow is enabled.
 * @param context the application context
 * @param workerParams binders provided by workmanager. only passed to the superclass
 * @param params the [Params] provided to the delayed worker
 */
internal class ReturnWorker(context: Context,
                            workerParams: WorkerParameters,
                            private val params: Params) : Worker(context, workerParams) {
    override fun doWork(): Result {
        val secondsEscaped = (System.currentTimeMillis() - params.timeScheduledMillis) / 1000
        val configRepository = ConfigurationRepository.from(applicationContext)
        val config = configRepository.configuration.restoreAuthFlowConfig
        if (config.isEnabled) {
            NotificationHandler.from(applicationContext)
                    .showRestoreAuthFlowNotification(secondsEscaped, params.returnParams!!)
        }
        return Result.success()
    }

    internal class Params : CustomWorkerParameters() {
        var timeScheduledMillis: Long by long()
        var returnParams: ReturnParams? by serializable()
    }

}
