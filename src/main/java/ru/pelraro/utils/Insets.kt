package ru.pelraro.utils

/**
 * A side of the system window insets that a view adds to its margin (View.applyInsets).
 */
enum class Insets {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
