/*
 * Holds the settings of one background job, which WorkSchedulerImpl reads to build a WorkManager
 * request. Every property has a private setter, so values come only from the nested Builder, which
 * fills one instance and returns it from build.
 */
package ru.pelraro.march.internal.work

import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.Worker
import java.util.concurrent.TimeUnit

class WorkRequest private constructor() {

    var initialDelay: Long = 0L
        private set

    var initialDelayUnit: TimeUnit = TimeUnit.MINUTES
        private set

    var inputData: Data = Data.EMPTY
        private set

    /**
     * Selects the periodic path in WorkSchedulerImpl.schedule; repeatInterval and its unit are
     * read only when this is true.
     */
    var isPeriodic: Boolean = false
        private set
    var repeatInterval: Long = 15L
        private set
    var repeatIntervalUnit: TimeUnit = TimeUnit.MINUTES
        private set

    /**
     * Empty means unconstrained; each entry turns into one requirement in buildConstraints.
     */
    var constraints: List<Constraints> = emptyList()
        private set

    var uniqueId: String = ""
        private set

    var existingWorkRule: ExistingWorkRule = ExistingWorkRule.REPLACE
        private set

    var workerClass: Class<out Worker> = Worker::class.java
        private set

    var isBackoffEnabled: Boolean = false
        private set

    var backoffPolicy: BackoffPolicy = BackoffPolicy.EXPONENTIAL
        private set

    var backoffDelay: Long = 15L
        private set

    var backoffDelayUnit: TimeUnit = TimeUnit.MINUTES
        private set

    enum class Constraints {
        NETWORK, NOT_LOW_BATTERY, CHARGING, IDLE, NOT_LOW_STORAGE
    }

    enum class ExistingWorkRule {
        KEEP, REPLACE
    }

    companion object

    class Builder<W : Worker> constructor(workerClass: Class<W>, uniqueId: String) {

        private val workRequest = WorkRequest()

        init {
            workRequest.workerClass = workerClass
            workRequest.uniqueId = uniqueId
        }


        fun setInputData(inputData: Data): Builder<W> {
            workRequest.inputData = inputData
            return this
        }

        fun setInitialDelay(delay: Long, unit: TimeUnit): Builder<W> {
            workRequest.initialDelay = delay
            workRequest.initialDelayUnit = unit
            return this
        }

        /**
         * Replaces any earlier list instead of adding to it, so calling it with no arguments
         * clears the list.
         */
        fun setConstraints(vararg constraints: Constraints): Builder<W> {
            workRequest.constraints = constraints.asList()
            return this
        }

        fun setExistingWorkRule(rule: ExistingWorkRule): Builder<W> {
            workRequest.existingWorkRule = rule
            return this
        }

        /**
         * Sets isPeriodic with no way to unset it, so the request stays periodic from then on.
         */
        fun setPeriodicInterval(interval: Long, unit: TimeUnit): Builder<W> {
            workRequest.isPeriodic = true
            workRequest.repeatInterval = interval
            workRequest.repeatIntervalUnit = unit
            return this
        }

        /**
         * Returns the instance the setters wrote to, not a copy, so setter calls made after build
         * still change it.
         */
        fun build(): WorkRequest {
            return workRequest
        }
    }
}
