/*
 * Animates a view in or out in a given direction, DOWN by default. It wraps a BottomBarAnimator,
 * with the optional listeners attached, in a StateMachine. show and hide only send requests to
 * that machine, and every layout change resyncs its visibility.
 */
package ru.pelraro.ui.bottombar

import android.view.View

class HideViewDelegate(
        view: View,
        updateListener: AnimatorUpdateListener? = null,
        endListener: AnimationEndListener? = null,
        direction: HideDirection = HideDirection.DOWN
) {

    private val stateMachine: StateMachine = StateMachine(BottomBarAnimator(
            view,
            direction).apply {
        updateListener?.let { addUpdateListener(it) }
        endListener?.let { addEndListener(it) }
    })

    init {
        // isInEditMode is true in the layout editor preview, where no syncing is done.
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            if (!v.isInEditMode) {
                stateMachine.syncVisibility()
            }
        }
    }

    fun show() = stateMachine.requestAnimateShow()

    fun hide() = stateMachine.requestAnimateHide()
}
