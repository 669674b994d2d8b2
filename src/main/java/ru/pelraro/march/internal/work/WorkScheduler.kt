/*
 * Schedules WorkRequest jobs and cancels them by unique id.
 */
package ru.pelraro.march.internal.work

interface WorkScheduler {
    fun schedule(workRequest: WorkRequest)

    fun cancelUniqueWork(workId: String)
}
