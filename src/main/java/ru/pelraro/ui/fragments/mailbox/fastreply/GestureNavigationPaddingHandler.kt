package ru.pelraro.ui.fragments.mailbox.fastreply

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Turns gesture-navigation insets into a bottom padding value and hands it to refresh each time
 * insets are applied.
 */
class GestureNavigationPaddingHandler(container: View, private val refresh: (Int) -> Unit) {
    private var bottomPadding = 0
    init {
        // With gesture navigation (left and right gesture insets present) the extra bottom gesture area becomes padding
        ViewCompat.setOnApplyWindowInsetsListener(container) { _, insets ->
            bottomPadding = if (insets.systemGestureInsets.left != 0 && insets.systemGestureInsets.right != 0) {
                // For example, a gesture bottom inset of 48 and a window bottom inset of 0 give a
                // padding of 48.
                insets.systemGestureInsets.bottom - insets.systemWindowInsetBottom
            } else {
                0
            }
            refresh(bottomPadding)
            insets
        }
        // Asks for an inset pass so the listener runs at least once after it is attached.
        container.requestApplyInsets()
    }

    /**
     * Re-sends the last computed padding without waiting for insets; it is 0 until the first inset
     * pass.
     */
    fun dispatchBottomPadding() {
        refresh(bottomPadding)
    }
}
