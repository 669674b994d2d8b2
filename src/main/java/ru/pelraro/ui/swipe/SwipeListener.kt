package ru.pelraro.ui.swipe

/**
 * Told of a swipe in one of the four directions.
 */
interface SwipeListener {
    fun onSwipeRight()
    fun onSwipeLeft()
    fun onSwipeUp()
    fun onSwipeDown()
}
