/*
 * Receives animation progress as a fraction, along with its AnimationType.
 */
package ru.pelraro.ui.bottombar

interface AnimatorUpdateListener {

    fun onAnimationUpdate(fraction: Float, animationType: AnimationType)

}
