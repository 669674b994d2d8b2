/*
 * Float and color interpolation helpers. interpolateClamped maps a value from the lowerBound to
 * upperBound range onto start to end, and pins values outside that range to the ends.
 */
package ru.pelraro.ui.backdrop

import androidx.annotation.ColorInt
import com.google.android.material.animation.ArgbEvaluatorCompat

fun interpolateClamped(
    start: Float,
    end: Float,
    lowerBound: Float,
    upperBound: Float,
    value: Float
): Float {
    // Example: start 0, end 100, bounds 2 to 4, value 3 gives a fraction of 0.5, so the result is
    // 50. A value of 5 returns 100.
    return when {
        value < lowerBound -> start
        value > upperBound -> end
        else -> lerp(start, end, (value - lowerBound) / (upperBound - lowerBound))
    }
}

fun lerp(start: Float, end: Float, fraction: Float): Float {
    return start + (fraction * (end - start))
}

@ColorInt
fun interpolateArgb(@ColorInt startColor: Int, @ColorInt endColor: Int, fraction: Float): Int {
    return ArgbEvaluatorCompat.getInstance().evaluate(fraction, startColor, endColor)
}
