package ru.pelraro.ui.fragments.mailbox

import android.animation.Animator
import android.view.View

import ru.pelraro.uikit.animation.ToolBarAnimator

class ReplyMenuAnimationAction(private val contentView: View) : ToolBarAnimator.ViewAction {
    private val shownY: Float get() = 0F
    /**
     * Read on each access so animators get the current height; before layout it is 0, so hiding
     * leaves the menu in place.
     */
    private val contentHeight: Float get() = contentView.height.toFloat()
    private val distance: Float get() = Math.abs(contentHeight - shownY)

    // Moves the menu back to its shown position at the top of its container.
    override fun createShowAnimator(duration: Int): Animator = ToolBarAnimator.getYAnimator(contentView, shownY, distance, duration)

    // Moves the menu down by its own height, out of sight.
    override fun createHideAnimator(duration: Int): Animator = ToolBarAnimator.getYAnimator(contentView, contentHeight, distance, duration)

    /**
     * Jumps without animation and returns this for chaining.
     */
    fun hide() = this.apply { contentView.y = contentHeight }
    fun show() = this.apply { contentView.y = shownY }
}
