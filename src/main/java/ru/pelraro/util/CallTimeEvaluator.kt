/*
 * Turns a millisecond duration into a short bucketed label for logging, with finer steps for
 * shorter calls.
 */
package ru.pelraro.util

import java.util.concurrent.TimeUnit

import ru.pelraro.analytics.LogEvaluator

/**
 * Formats a call duration in milliseconds as a coarse bucket.
 */
class CallTimeEvaluator : LogEvaluator<Any?> {

    override fun evaluate(o: Any?) = formatDuration((o as Number).toLong())

    fun formatDuration(callDurationMs: Long): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(callDurationMs)
        return when {
            // Zero, negative and sub-second durations all give "0".
            seconds <= 0 -> "0"
            // Uses half-second steps; for example, 2700 ms floors to 2.5 and gives "2.5", while
            // 3000 ms gives 3.0, printed as "3".
            seconds < 10 -> floorToStep(callDurationMs * 0.001, 0.5).let {
                if (it % 1.0 == 0.0) it.toInt().toString() else it.toString()
            }
            seconds < 20 -> seconds.toString()
            // Uses ten-second steps; for example, 45 s gives "40".
            seconds < 60 -> floorToMultiple(seconds, 10).toString()
            // Uses whole minutes; for example, 125 s floors to 120 and gives "2m", and exactly 600
            // s gives "10m".
            seconds <= 600 -> TimeUnit.SECONDS.toMinutes(floorToMultiple(seconds, 60)).toString() + "m"
            else -> ">10m"
        }
    }

    private fun floorToStep(value: Double, step: Double): Double = (value / step).toInt() * step
    private fun floorToMultiple(value: Long, multiple: Int): Long = value / multiple * multiple

    override fun abort() = false

    companion object
}
