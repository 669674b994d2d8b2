/*
 * Slides a bottom bar view between its resting position (translationY 0) and an offset supplied by
 * the hide direction, either at once or over a 250 ms ViewPropertyAnimator run. Each animated run
 * first snaps the view to its starting point and cancels the previous run, so only one animation
 * is live at a time. Update listeners receive progress fractions tagged SHOWING or HIDING. End
 * listeners receive onShown or onHidden when a run completes, which is how StateMachine learns
 * that a transition finished.
 */
package ru.pelraro.ui.bottombar;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.HashSet;
import java.util.Set;

public class BottomBarAnimator {
    private final View view;
    private final HideDirection hideDirection;
    /**
     * These are sets, so adding the same listener twice registers it once, and notification order
     * is unspecified.
     */
    private final Set<AnimationEndListener> endListeners = new HashSet<>();
    private final Set<AnimatorUpdateListener> updateListeners = new HashSet<>();
    /**
     * Holds the last animator started, kept so the next call can cancel it.
     */
    private ViewPropertyAnimator currentAnimation;
    private final Runnable showEndAction = this::notifyShown;
    /**
     * The view becomes INVISIBLE only after the slide finishes, so it stays drawn while it moves
     * out.
     */
    private final Runnable hideEndAction = () -> {
        BottomBarAnimator.this.view.setVisibility(View.INVISIBLE);
        notifyHidden();
    };
    private final ValueAnimator.AnimatorUpdateListener showUpdateListener = animation -> {
        for (AnimatorUpdateListener listener : updateListeners) {
            listener.onAnimationUpdate(animation.getAnimatedFraction(), AnimationType.SHOWING);
        }
    };
    private final ValueAnimator.AnimatorUpdateListener hideUpdateListener = animation -> {
        for (AnimatorUpdateListener listener : updateListeners) {
            listener.onAnimationUpdate(animation.getAnimatedFraction(), AnimationType.HIDING);
        }
    };

    public BottomBarAnimator(View view, HideDirection hideDirection) {
        this.view = view;
        this.hideDirection = hideDirection;
    }

    void addEndListener(AnimationEndListener listener) {
        endListeners.add(listener);
    }

    void addUpdateListener(AnimatorUpdateListener listener) {
        updateListeners.add(listener);
    }

    void animateShow() {
        // Snapping to the hidden offset first makes every show start from the same place, even if
        // a hide was only partly done.
        hideImmediately();

        view.setVisibility(View.VISIBLE);
        currentAnimation = view.animate()
                .translationY(0)
                .withEndAction(showEndAction)
                .setUpdateListener(showUpdateListener)
                .setDuration(250L);

        currentAnimation.start();
    }

    void showImmediately() {
        cancelCurrentAnimation();

        view.setVisibility(View.VISIBLE);
        view.setTranslationY(0);
    }

    void animateHide() {
        // Resetting to the resting position matters because translationYBy moves relative to the
        // current translation and would otherwise add onto a partial offset.
        showImmediately();

        view.setVisibility(View.VISIBLE);
        currentAnimation = view.animate()
                .translationYBy(hideDirection.getHideDy(view))
                .withEndAction(hideEndAction)
                .setUpdateListener(hideUpdateListener)
                .setDuration(250L);

        currentAnimation.start();
    }

    void hideImmediately() {
        cancelCurrentAnimation();

        view.setVisibility(View.INVISIBLE);
        view.setTranslationY(hideDirection.getHideDy(view));
    }

    /**
     * A cancelled ViewPropertyAnimator skips its withEndAction, so a superseded run sends neither
     * onShown nor onHidden.
     */
    private void cancelCurrentAnimation() {
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
    }

    private void notifyShown() {
        for (AnimationEndListener listener : endListeners) {
            listener.onShown();
        }
    }

    private void notifyHidden() {
        for (AnimationEndListener listener : endListeners) {
            listener.onHidden();
        }
    }
}
