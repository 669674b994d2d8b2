/*
 * Tracks the soft keyboard state in a process-wide singleton, using the bottom window inset passed
 * to onApplyWindowInsets. An inset above 100dp counts as open. Observers are told only when the
 * inset value changes: onKeyboardOpened gets the new height, and any inset at or below the
 * threshold sends onKeyboardClosed. keyboardHeight falls back to the threshold while the stored
 * inset is zero.
 */
package com.vk.auth.utils

import android.graphics.Rect
import com.vk.api.sdk.utils.VKUtils

object KeyboardController {

    interface Observer {
        fun onKeyboardOpened(keyboardHeight: Int)
        fun onKeyboardClosed()
    }

    private val observers = mutableSetOf<Observer>()

    private var keyboardBottomInset = 0
    private val keyboardOpenThreshold = VKUtils.dp(100)

    fun addObserver(observer: Observer) {
        observers += observer
    }

    fun removeObserver(observer: Observer) {
        observers -= observer
    }

    val keyboardHeight: Int get() = if (keyboardBottomInset == 0) keyboardOpenThreshold else keyboardBottomInset

    val isKeyboardOpened: Boolean get() = keyboardBottomInset > keyboardOpenThreshold

    fun onApplyWindowInsets(insets: Rect) {
        val bottomInset = insets.bottom

        // An unchanged inset notifies nobody. A change between two open heights, for example 800
        // to 900, notifies opened again with the new height.
        if (bottomInset == keyboardBottomInset) return

        keyboardBottomInset = bottomInset

        if (bottomInset > keyboardOpenThreshold) {
            observers.forEach { it.onKeyboardOpened(bottomInset) }
        } else {
            observers.forEach { it.onKeyboardClosed() }
        }
    }

}
