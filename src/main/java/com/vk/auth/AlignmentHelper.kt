/*
 * Keeps one keyboard observer per parent view and runs the caller's layout callback inside an
 * animated transition whenever the keyboard opens or closes. A screen registers its parent and two
 * callbacks when created, calls onViewWithKeyboardConfigChanged to reapply the layout for the
 * current keyboard state, and unregisters on destruction. The map and the controller's observer
 * list must be updated together.
 */
package com.vk.auth

import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.vk.auth.utils.KeyboardController

/**
 * Класс хелпер, для перестроения вью относительно появления клавиатуры
 */
object AlignmentHelper {

    private val keyboardObservers = mutableMapOf<ViewGroup, KeyboardObserver>()

    /**
     * Applies the callback for the current state directly, with no transition, and does nothing
     * for an unregistered parent.
     */
    fun onViewWithKeyboardConfigChanged(parent: ViewGroup) {
        if (KeyboardController.isKeyboardOpened) {
            keyboardObservers[parent]?.withKeyboardConfig?.invoke(KeyboardController.keyboardHeight)
        } else {
            keyboardObservers[parent]?.withoutKeyboardConfig?.invoke()
        }
    }

    fun onViewWithKeyboardCreated(parent: ViewGroup, withKeyboardConfig: (keyboardHeight: Int) -> Unit, withoutKeyboardConfig: () -> Unit) {
        KeyboardObserver(parent, withKeyboardConfig, withoutKeyboardConfig).apply {
            keyboardObservers[parent] = this
            KeyboardController.addObserver(this)
        }
    }

    /**
     * The controller subscription is removed first because the observer is found only through the
     * map entry.
     */
    fun onViewWithKeyboardDestroyed(parent: ViewGroup) {
        keyboardObservers[parent]?.let {
            KeyboardController.removeObserver(it)
        }
        keyboardObservers.remove(parent)
    }

    class KeyboardObserver(
        private val parent: ViewGroup,
        val withKeyboardConfig: (keyboardHeight: Int) -> Unit,
        val withoutKeyboardConfig: () -> Unit
    ) : KeyboardController.Observer {
        override fun onKeyboardClosed() {
            TransitionManager.beginDelayedTransition(parent)
            withoutKeyboardConfig()
            parent.requestLayout()
        }

        /**
         * Opening fades and moves views over 300 ms with deceleration, while closing uses the
         * default transition.
         */
        override fun onKeyboardOpened(height: Int) {
            val transition = TransitionSet().apply {
                addTransition(Fade())
                addTransition(ChangeBounds())
                interpolator = DecelerateInterpolator()
                duration = 300L
            }
            TransitionManager.beginDelayedTransition(parent, transition)
            withKeyboardConfig(height)
            parent.requestLayout()
        }
    }

}
