/*
 * Converts a WorkRequest into a WorkManager request and enqueues it as unique work named by
 * uniqueId. schedule picks the periodic or one-time path from isPeriodic; both paths map
 * constraints through buildConstraints, attach input data and optional backoff, and translate
 * ExistingWorkRule into the matching WorkManager policy. cancelUniqueWork hands the same id
 * straight to WorkManager.
 */
package ru.pelraro.march.internal.work

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

class WorkSchedulerImpl(private val workManager: WorkManager) : WorkScheduler {

    override fun schedule(workRequest: WorkRequest) {
        if (workRequest.isPeriodic)
            enqueuePeriodic(workRequest)
        else
            enqueueOneTime(workRequest)
    }

    override fun cancelUniqueWork(workId: String) {
        workManager.cancelUniqueWork(workId)
    }

    private fun enqueueOneTime(request: WorkRequest) {
        val builder = OneTimeWorkRequest.Builder(request.workerClass)
                .setConstraints(buildConstraints(request.constraints))
                .setInputData(request.inputData)

        // A zero or negative delay is skipped, so the work can start at once; the periodic path
        // passes the delay unconditionally.
        if (request.initialDelay > 0)
            builder.setInitialDelay(request.initialDelay, request.initialDelayUnit)

        if (request.isBackoffEnabled) {
            builder.setBackoffCriteria(request.backoffPolicy, request.backoffDelay, request.backoffDelayUnit)
        }

        // KEEP keeps work already queued under this id and ignores the new request; REPLACE
        // cancels that work and enqueues this one.
        val existingRule = when (request.existingWorkRule) {
            WorkRequest.ExistingWorkRule.KEEP -> ExistingWorkPolicy.KEEP
            WorkRequest.ExistingWorkRule.REPLACE -> ExistingWorkPolicy.REPLACE
        }
        workManager.enqueueUniqueWork(request.uniqueId, existingRule, builder.build())
    }

    private fun enqueuePeriodic(request: WorkRequest) {
        // With the default values, this repeats every 15 minutes.
        val builder = PeriodicWorkRequest.Builder(request.workerClass, request.repeatInterval, request.repeatIntervalUnit)
                .setInitialDelay(request.initialDelay, request.initialDelayUnit)
                .setConstraints(buildConstraints(request.constraints))
                .setInputData(request.inputData)

        if (request.isBackoffEnabled) {
            builder.setBackoffCriteria(request.backoffPolicy, request.backoffDelay, request.backoffDelayUnit)
        }

        val existingRule = when (request.existingWorkRule) {
            WorkRequest.ExistingWorkRule.KEEP -> ExistingPeriodicWorkPolicy.KEEP
            WorkRequest.ExistingWorkRule.REPLACE -> ExistingPeriodicWorkPolicy.REPLACE
        }

        workManager.enqueueUniquePeriodicWork(request.uniqueId, existingRule, builder.build())
    }

    /**
     * Sets one requirement per entry on a fresh builder; a repeated entry sets the same flag
     * again, and an empty list yields no constraints. NETWORK requires any connected network.
     */
    private fun buildConstraints(list: List<WorkRequest.Constraints>): Constraints {
        val builder = Constraints.Builder()
        list.forEach {
            when (it) {
                WorkRequest.Constraints.NETWORK -> builder.setRequiredNetworkType(NetworkType.CONNECTED)
                WorkRequest.Constraints.NOT_LOW_BATTERY -> builder.setRequiresBatteryNotLow(true)
                WorkRequest.Constraints.CHARGING -> builder.setRequiresCharging(true)
                WorkRequest.Constraints.IDLE -> builder.setRequiresDeviceIdle(true)
                WorkRequest.Constraints.NOT_LOW_STORAGE -> builder.setRequiresStorageNotLow(true)
            }
        }
        return builder.build()
    }
}
