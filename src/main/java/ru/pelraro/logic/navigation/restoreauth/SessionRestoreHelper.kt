/*
 * Decides when to plan a delayed "resume your sign-in" notification and limits how many times that
 * can happen. scheduleRestore checks the enabled flag and a usage counter kept in shared
 * preferences. It gets the delay from DelayResolver, reports it to analytics and enqueues
 * ReturnWorker under a fixed unique name. cancelRestore removes that work by the same name.
 * scheduleRestore never raises the counter itself; callers must call incrementUsageCount.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Context
import android.preference.PreferenceManager

import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "SessionRestoreHelper", logLevel = Level.D)
class SessionRestoreHelper(private val context: Context) {

    private val log = Log.getLog(this::class.java)
    private val flowConfig: Configuration.RestoreAuthFlowConfig

    init {
        val configRepository = ConfigurationRepository.from(context)
        // The config is read once here, so changes made later in this helper's life are not seen.
        flowConfig = configRepository.configuration.restoreAuthFlowConfig
    }

    private fun getUsageCount(): Int = PreferenceManager.getDefaultSharedPreferences(context)
            .getInt("usage_limit", 0)

    /**
     * Increment the usage count of the RestoreAuthFlow
     */
    fun incrementUsageCount() {
        // This is a read-then-write with apply, which writes asynchronously, and the preference
        // key "usage_limit" holds the count, not the limit.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("usage_limit", getUsageCount() + 1)
                .apply()
    }

    /**
     * Plans the worker with the notification of the @see ReturnParams restore.
     * The schedule is evaluated in the @see RestoreAuthFlowConfig.
     */
    fun scheduleRestore(returnParams: ReturnParams) {
        // For example, with a limit of 3 and a stored count of 3, nothing is scheduled and nothing
        // is logged.
        if (flowConfig.isEnabled && getUsageCount() < flowConfig.usageLimit) {
            val timeZone = TimeZone.getDefault()
            val currentTime = Date()
            // The delay is counted to the first configured hour, today or in the next two days,
            // that is strictly after now plus delayMinutes. For example, at 10:00 with a 60-minute
            // delay and hours [9, 12, 20], the result is 12:00, which is 7200 seconds.
            val delayedSeconds = DelayResolver(timeZone, flowConfig)
                    .computeDelaySeconds(currentTime)
            if (delayedSeconds == null) {
                log.e("Bad config state")
                return
            } else {
                log.d("Delay = $delayedSeconds")
                MailAppDependencies.analytics(context).sendRestoreScheduledAnalytic(TimeDelayEvaluator().formatDelayRange(delayedSeconds),
                        ReturnParams.resolveName(returnParams), ReturnParams.resolveIsRestore(returnParams), ReturnParams.resolveHasAccounts(returnParams))

                val workerParams = ReturnWorker.Params().apply {
                    // ReturnWorker subtracts this from its own run time to report how many seconds
                    // actually passed.
                    timeScheduledMillis = System.currentTimeMillis()
                    this.returnParams = returnParams
                }
                // cancelRestore uses this same unique name, so the two strings must match.
                val workRequest = WorkRequest.Builder(ReturnWorker::class.java, "returnWorkerUniqueId")
                        .setInputData(workerParams.toData())
                        .setInitialDelay(delayedSeconds.toLong(), TimeUnit.SECONDS)
                        .build()
                Locator.locate(context, WorkScheduler::class.java)
                        .schedule(workRequest)
            }
        }

    }

    fun cancelRestore() {
        Locator.locate(context, WorkScheduler::class.java)
                .cancelUniqueWork("returnWorkerUniqueId")
    }

}
