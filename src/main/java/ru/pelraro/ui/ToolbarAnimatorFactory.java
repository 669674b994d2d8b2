package ru.pelraro.ui;

import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * Supplies the toolbar animator and the delegate for inner scroll events.
 */
public interface ToolbarAnimatorFactory {
    ToolBarAnimator getToolBarAnimator();

    /**
     * A screen that names its delegate getScrollListenerDelegate is asked under that name.
     */
    default ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListenerDelegate() {
        return getScrollListenerDelegate();
    }

    default ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
        return null;
    }
}
