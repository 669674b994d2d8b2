package ru.pelraro.utils

import android.view.View
import androidx.core.view.ViewCompat

/**
 * A side of the system window insets that a view takes as extra padding.
 */
enum class Insets {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}

/**
 * The view's padding grows by the system window insets of the given sides (on top of the padding
 * it has now), each time the insets are applied.
 */
fun View.applyInsets(vararg insets: Insets) {
    ViewCompat.setOnApplyWindowInsetsListener(
        this,
        SystemWindowInsetToPaddingListener(
            paddingLeft, Insets.LEFT in insets,
            paddingTop, Insets.TOP in insets,
            paddingRight, Insets.RIGHT in insets,
            paddingBottom, Insets.BOTTOM in insets
        )
    )
    ViewCompat.requestApplyInsets(this)
}
