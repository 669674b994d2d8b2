/*
 * Turns a read duration in milliseconds into a coarse seconds label for analytics, and records for
 * abort() when the duration was too short to count.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.analytics.LogEvaluator

class MessageReadDurationEvaluator : LogEvaluator<Any?> {
    companion object {
        private val TEN = 10
        private val TEN_SECONDS_IN_MILLIS: Long = 10000
        private val SECONDS_IN_MILLIS: Long = 1000
        private val MINIMUM_SECONDS: Long = 3
        private val MAXIMUM_SECONDS: Long = 120
    }

    private var aborted: Boolean = false

    override fun evaluate(param: Any?): String? {
        // The param must be a Number; anything else, null included, fails the cast.
        return formatDuration((param as Number).toLong())
    }

    fun formatDuration(durationMillis: Long): String {
        if (durationMillis < MINIMUM_SECONDS * SECONDS_IN_MILLIS) {
            aborted = true
            return ""
        }

        // Rounds up to whole seconds, so 3001 ms gives 4.
        val seconds = Math.ceil(durationMillis / SECONDS_IN_MILLIS.toDouble()).toLong()
        if (seconds > MAXIMUM_SECONDS) {
            return "over $MAXIMUM_SECONDS"
        }
        // Past ten seconds the label rounds up to the next multiple of ten: 25 s becomes 30, 40 s
        // stays 40, and anything over 120 s was already caught above.
        if (seconds > TEN_SECONDS_IN_MILLIS / SECONDS_IN_MILLIS) {
            val balance = seconds % TEN
            return if (balance > 0)
                "${seconds - balance + TEN}"
            else
                seconds.toString()
        }
        if (seconds > MINIMUM_SECONDS) {
            return seconds.toString()
        }
        if (durationMillis == MINIMUM_SECONDS * SECONDS_IN_MILLIS) {
            return "${seconds + 1}"
        }

        return ""
    }

    override fun abort(): Boolean {
        return aborted
    }
}
