/*
 * Turns a load duration in milliseconds into a short analytics label.
 */
package ru.pelraro.portal.kit.utils

class LoadAppTimeEvaluator {

    companion object {
        private const val ONE_HUNDRED = 100
    }

    /**
     * Under 5000 ms the label is the next 100 ms step above the value: 1234 gives 1200+100 =
     * "1300", and 1200 also gives "1300". From 5000 to 9999 each whole-second range reports the
     * next second, so 5000..5999 is "6sec".
     */
    fun formatLoadTime(timeDelta: Long): String {
        return when {
            timeDelta <= 0 -> "0"
            timeDelta >= 10000 -> ">10sec"
            (timeDelta >= 9000) -> "10sec"
            (timeDelta >= 8000) -> "9sec"
            (timeDelta >= 7000) -> "8sec"
            (timeDelta >= 6000) -> "7sec"
            (timeDelta >= 5000) -> "6sec"
            else -> "${(timeDelta.roundDown(ONE_HUNDRED) + ONE_HUNDRED)}"
        }
    }

    /**
     * Integer division truncates, so 1299 / 100 * 100 = 1200.
     */
    private fun Long.roundDown(roundingFactor: Int): Long = this / roundingFactor * roundingFactor
}
