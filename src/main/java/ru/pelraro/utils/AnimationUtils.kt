@file:JvmName("AnimationUtils")

package ru.pelraro.utils

import android.animation.ArgbEvaluator

/**
 * The value between from and to for a fraction that runs from startFraction (giving from) to
 * endFraction (giving to); fractions outside that range stay at the ends.
 */
fun interpolate(from: Float, to: Float, startFraction: Float, endFraction: Float, fraction: Float): Float {
    val progress = progress(startFraction, endFraction, fraction)
    return from + (to - from) * progress
}

/**
 * The colour between two colours, in the same way as interpolate.
 */
fun interpolateColor(fromColor: Int, toColor: Int, startFraction: Float, endFraction: Float, fraction: Float): Int {
    return ArgbEvaluator().evaluate(progress(startFraction, endFraction, fraction), fromColor, toColor) as Int
}

private fun progress(startFraction: Float, endFraction: Float, fraction: Float): Float {
    if (endFraction <= startFraction) {
        return if (fraction >= endFraction) 1f else 0f
    }
    return ((fraction - startFraction) / (endFraction - startFraction)).coerceIn(0f, 1f)
}
