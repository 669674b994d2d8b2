/*
 * Schedules and cancels background widget refreshes through WorkManager. Both schedule methods
 * build a request for WidgetUpdateWorker that runs only on a connected network and retries with
 * exponential backoff. Periodic work runs about every 60 minutes under one unique name, and each
 * call replaces the earlier schedule. One-time work has its own unique name and can either keep or
 * replace a pending run. Each kind of work carries its own tag, so cancelAllWork can drop both. No
 * state is kept here apart from the WorkManager instance taken from the context.
 */
package ru.pelraro.search.portalwidget.widget_updater

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.util.concurrent.TimeUnit

@LogConfig(logTag = "WidgetUpdateScheduler")
class WidgetUpdateScheduler {

    companion object {
        /**
         * These tags are used only by cancelAllWork; enqueueing goes by the separate unique work
         * names.
         */
        private const val periodicTag = "4144"
        private const val oneTimeTag = "4145"

        private val log = Log.getLog(WidgetUpdateScheduler::class.java)
    }

    fun schedulePeriodicWork(context: Context) {
        // The interval is 60 minutes. The backoff starts at 30 * 1000 ms = 30 s and grows with
        // each retry, because the policy is EXPONENTIAL.
        val workRequest = PeriodicWorkRequest.Builder(WidgetUpdateWorker::class.java, 60, TimeUnit.MINUTES)
                .setConstraints(
                        Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30 * 1000, TimeUnit.MILLISECONDS)
                .addTag(periodicTag)
                .build()
        log.d("Scheduling new periodic work")
        // With REPLACE, every call cancels any periodic work under this name and starts a fresh
        // schedule.
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                        "PeriodicWidgetUpdateWorker",
                        ExistingPeriodicWorkPolicy.REPLACE,
                        workRequest
                )
    }

    fun scheduleOneTimeWork(context: Context, keepExisting: Boolean = true) {
        val workRequest = OneTimeWorkRequest.Builder(WidgetUpdateWorker::class.java)
                .setConstraints(
                        Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30 * 1000, TimeUnit.MILLISECONDS)
                .addTag(oneTimeTag)
                .build()

        log.d("Scheduling new one time work")
        WorkManager.getInstance(context)
                .enqueueUniqueWork(
                        "OneTimeWidgetUpdateWorker",
                        if (keepExisting) ExistingWorkPolicy.KEEP else ExistingWorkPolicy.REPLACE,
                        workRequest
                )
    }

    /**
     * Cancelling by tag covers work from both schedule methods, whatever unique name it was
     * enqueued under.
     */
    fun cancelAllWork(context: Context) {
        WorkManager.getInstance(context).let {
            it.cancelAllWorkByTag(periodicTag)
            it.cancelAllWorkByTag(oneTimeTag)
        }
    }
}
