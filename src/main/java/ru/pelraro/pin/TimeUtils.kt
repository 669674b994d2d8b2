package ru.pelraro.pin

internal object TimeUtils {

    /**
     * Example: 60 seconds remaining and an attempt 20 500 ms ago gives 20 elapsed seconds by
     * integer division, so the result is 40. Never below 0.
     */
    @JvmStatic
    fun computeRemainingSeconds(pinRemainingSeconds: Long, lastValidAttempt: Long, now: Long): Long {
        // a last attempt later than now is taken as 30 seconds before now
        val pinLastValidAttempt = if (lastValidAttempt > now) {
            now - 30000L
        } else {
            lastValidAttempt
        }
        val elapsedTime = (now - pinLastValidAttempt) / 1000L
        val computedRemainingSeconds = pinRemainingSeconds - elapsedTime
        return computedRemainingSeconds.coerceAtLeast(0)
    }
}
