/*
 * Slides a toolbar view up out of sight and back down, either at once or with a 250 ms animation.
 * The running show or hide animator is kept in a field, and Listener clears both fields when an
 * animation ends or is cancelled. isShown can then treat a running hide as already hidden. Each
 * show or hide cancels the opposite animation before starting its own.
 */
package ru.pelraro.utils.immerse;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class ToolbarController {

    private View view;
    private ViewPropertyAnimator hideAnimator;
    private ViewPropertyAnimator showAnimator;

    public ToolbarController(View view) {
        this.view = view;
    }

    public boolean isShown() {
        // A view that is still visible but sliding away counts as hidden.
        return view.getVisibility() == View.VISIBLE && hideAnimator == null;
    }

    public void showToolbar(boolean animated) {
        if (animated) {
            if (view.getHeight() == 0) {
                // the view is not laid out yet, so measure it to know its height
                view.measure(0, 0);
                // Starts above its resting place by its full height so it slides down into view;
                // for example, a 56 px tall view starts at -56.
                view.setTranslationY(-view.getMeasuredHeight());
            }
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            showAnimator = view.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(250)
                    .setListener(new Listener(view, View.VISIBLE, View.VISIBLE));
            showAnimator.start();
        } else {
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            view.setTranslationY(0);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideToolbar(boolean animated) {
        if (animated) {
            if (showAnimator != null) {
                showAnimator.cancel();
            }
            if (view.getHeight() == 0) {
                // Zero specs measure the view with no size limit, which gives the height used
                // below as the slide distance.
                view.measure(0, 0);
                view.setTranslationY(0);
            }
            hideAnimator = view.animate()
                    .translationY(-view.getMeasuredHeight())
                    .setInterpolator(new AccelerateInterpolator(1.2F))
                    .setDuration(250)
                    .setListener(new Listener(view, View.VISIBLE, View.GONE));
            hideAnimator.start();
        } else {
            if (showAnimator != null) {
                showAnimator.cancel();
            }
            // Uses the last measured height, which is 0 if the view was never measured, so the
            // view stays in place but becomes GONE.
            view.setTranslationY(-view.getMeasuredHeight());
            view.setVisibility(View.GONE);
        }

    }

    /**
     * An inner class, so it can clear the outer animator fields.
     */
    private class Listener implements Animator.AnimatorListener {
        private final int visibilityOnStart;
        private final int visibilityOnEnd;
        private View view;

        public Listener(View view, int visibilityOnStart, int visibilityOnEnd) {
            this.view = view;
            this.visibilityOnStart = visibilityOnStart;
            this.visibilityOnEnd = visibilityOnEnd;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            view.setVisibility(visibilityOnStart);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            view.setVisibility(visibilityOnEnd);
            // After a show this lets isShown return true; after a hide the GONE visibility keeps
            // it false.
            hideAnimator = null;
            showAnimator = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Visibility is left as it was when cancelled, since the call that cancelled it sets
            // its own.
            hideAnimator = null;
            showAnimator = null;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
