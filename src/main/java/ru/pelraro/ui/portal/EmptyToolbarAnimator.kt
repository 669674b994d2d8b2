/*
 * Toolbar animator with zero height, a no-op reset and animation disabled, reporting itself as
 * neither showing nor hidden.
 */
package ru.pelraro.ui.portal

import ru.pelraro.uikit.animation.ToolBarAnimator

class EmptyToolbarAnimator : ToolBarAnimator(null, 0) {
    override fun getHeight(): Int = 0

    override fun reset() = Unit

    override fun isShowing(): Boolean = false

    override fun isHidden(): Boolean = false

    override fun isAnimationEnabled(): Boolean = false
}
