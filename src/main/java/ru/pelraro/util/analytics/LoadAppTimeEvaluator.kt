package ru.pelraro.util.analytics

import ru.pelraro.analytics.LogEvaluator

class LoadAppTimeEvaluator : LogEvaluator<Any?> {
    override fun evaluate(value: Any?) : String {
        // The value must be a Number; a null or non-numeric value throws ClassCastException.
        return formatDuration((value as Number).toLong())
    }

    override fun abort(): Boolean {
        return false
    }

    // Durations from 5 seconds up are bucketed by whole seconds (rounded up),
    // shorter ones are rounded up to the next 100 ms.
    fun formatDuration(duration: Long): String {
        return when {
            duration <= 0 -> "0"
            duration >= 10_000 -> ">10sec"
            duration >= 9_000 -> "10sec"
            duration >= 8_000 -> "9sec"
            duration >= 7_000 -> "8sec"
            duration >= 6_000 -> "7sec"
            duration >= 5_000 -> "6sec"
            else -> ((duration roundDown 100) + 100).toString()
        }
    }

    /**
     * Integer division truncates, e.g. 250 gives 200, so the else branch yields "300", while an
     * exact 300 yields "400".
     */
    private infix fun Long.roundDown(roundTo: Int): Long = roundTo * (this/roundTo)

    companion object

}
