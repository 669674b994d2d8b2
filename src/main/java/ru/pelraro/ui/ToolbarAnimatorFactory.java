package ru.pelraro.ui;

import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * Supplies the toolbar animator and the delegate for inner scroll events.
 */
public interface ToolbarAnimatorFactory {
    ToolBarAnimator getToolBarAnimator();

    ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListenerDelegate();
}
