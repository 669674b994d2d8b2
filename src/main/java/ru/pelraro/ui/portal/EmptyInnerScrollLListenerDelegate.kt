/*
 * Ignores show-rule changes and scroll-lock requests; scrolling is always reported unlocked
 * because setScrollLocked stores nothing.
 */
package ru.pelraro.ui.portal

import ru.pelraro.uikit.animation.ToolBarAnimator

class EmptyInnerScrollLListenerDelegate : ToolBarAnimator.InnerScrollListenerDelegate {
    override fun onShowRuleApplied(showRule: ToolBarAnimator.ShowRule?) = Unit

    override fun setScrollLocked(isScrollLocked: Boolean) = Unit

    override fun isScrollLocked(): Boolean = false

    override fun onShowRuleRemoved(showRule: ToolBarAnimator.ShowRule?) = Unit
}
