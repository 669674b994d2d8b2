/*
 * Turns a delay in seconds into a 30-minute analytics bucket label. Delays of zero or less become
 * "0", and delays over 172800 seconds become "Over2880". For example, 4000 seconds becomes "[60 -
 * 90]".
 */
package ru.pelraro.logic.navigation.restoreauth

import ru.pelraro.analytics.LogEvaluator

class TimeDelayEvaluator : LogEvaluator<Any?> {
    override fun abort(): Boolean = false

    override fun evaluate(value: Any?): String = formatDelayRange((value as Number).toInt())

    fun formatDelayRange(delaySeconds: Int) = when {
        delaySeconds > 172800 -> overLimitLabel
        delaySeconds <= 0 -> "0"
        else -> "[${bucketOf(delaySeconds)} - ${bucketOf(delaySeconds + 30 * 60)}]"
    }

    companion object {
        private val overLimitLabel: String = "Over${bucketOf(172800)}"

        /**
         * Floors the seconds to whole half-hours and returns them as minutes, for example 5800 /
         * 1800 = 3, which gives 90.
         */
        private fun bucketOf(seconds: Int): Int = (seconds / (30 * 60)) * 30
    }
}
