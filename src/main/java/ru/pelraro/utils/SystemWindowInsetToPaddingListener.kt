/*
 * Adds the current system window insets to a fixed base padding on the chosen sides; with top 8
 * and a status bar inset of 24, the top padding becomes 32.
 */
package ru.pelraro.utils

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

internal class SystemWindowInsetToPaddingListener(
    private val left: Int,
    private val applyLeft: Boolean,
    private val top: Int,
    private val applyTop: Boolean,
    private val right: Int,
    private val applyRight: Boolean,
    private val bottom: Int,
    private val applyBottom: Boolean
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
        view.setPadding(
                left + (if (applyLeft) compat.systemWindowInsetLeft else 0),
                top + (if (applyTop) compat.systemWindowInsetTop else 0),
                right + (if (applyRight) compat.systemWindowInsetRight else 0),
                bottom + (if (applyBottom) compat.systemWindowInsetBottom else 0))
        // The insets are returned unchanged rather than consumed here.
        return compat
    }
}
