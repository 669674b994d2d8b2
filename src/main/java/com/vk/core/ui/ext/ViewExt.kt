package com.vk.core.ui.ext

import android.graphics.Rect
import android.view.View

fun View.updatePadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) {
    setPadding(left, top, right, bottom)
}

/**
 * Hands the system window insets to the action each time they are applied to the view.
 */
fun View.onApplyWindowInsets(action: (Rect) -> Unit) {
    setOnApplyWindowInsetsListener { _, insets ->
        @Suppress("DEPRECATION")
        action(Rect(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom))
        insets
    }
    requestApplyInsets()
}

/**
 * Runs the action after the next layout (at once when the view is laid out), delayed by delayMs.
 */
fun View.runOnLayout(action: () -> Unit, delayMs: Long = 0L) {
    if (isLaidOut && !isLayoutRequested) {
        postDelayed(action, delayMs)
        return
    }
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
            removeOnLayoutChangeListener(this)
            postDelayed(action, delayMs)
        }
    })
}
