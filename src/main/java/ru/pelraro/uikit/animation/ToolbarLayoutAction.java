/*
 * Gives ToolBarAnimator the toolbar layout's slide. It moves translationY between 0 and minus its
 * height, and the full height serves as the distance.
 */
package ru.pelraro.uikit.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Slides the toolbar's layout up out of sight, and back.
 */
public class ToolbarLayoutAction implements ToolBarAnimator.ViewAction {

    private final View toolbarLayout;

    public ToolbarLayoutAction(View toolbarLayout) {
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public Animator createShowAnimator(int duration) {
        return ToolBarAnimator.getYAnimator(toolbarLayout, 0, toolbarLayout.getHeight(), duration);
    }

    @Override
    public Animator createHideAnimator(int duration) {
        // With a height of 100 and translationY -40, the hide covers 60 and takes 0.6 of duration.
        return ToolBarAnimator.getYAnimator(toolbarLayout, -toolbarLayout.getHeight(), toolbarLayout.getHeight(), duration);
    }
}
