package ru.pelraro.uikit.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and hides a screen's toolbar, and the views that move with it, as its content scrolls.
 */
public interface ToolBarAnimator {

    /** An animator with nothing to animate, for actions that change their views at once. */
    Animator EMPTY_ANIMATOR = ValueAnimator.ofInt(0, 0).setDuration(0);

    void setToolbarVisibility(boolean visible, boolean animate);

    boolean isToolbarVisible();

    /** Applies the current visibility again, after the views were laid out anew. */
    void refresh();

    void addViewAction(ViewAction action);

    void removeViewAction(ViewAction action);

    /**
     * Moves view along Y to y. duration is the time of the whole distance; a shorter way takes
     * its share of it.
     */
    static Animator getYAnimator(View view, float y, float distance, int duration) {
        float way = Math.abs(view.getTranslationY() - y);
        long time = distance > 0 ? (long) (duration * Math.min(1f, way / distance)) : duration;
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y).setDuration(time);
    }

    /** A view that moves when the toolbar is shown or hidden. */
    interface ViewAction {
        Animator createShowAnimator(int duration);

        Animator createHideAnimator(int duration);
    }

    /** Returns false while the screen wants the toolbar kept in sight, whatever the scroll does. */
    interface ShowRule {
        boolean shouldShow();
    }

    interface InnerScrollListenerDelegate {
        /** dy: the distance scrolled, positive towards the end of the content. */
        void onScrolled(int dy);

        void addShowRule(ShowRule rule);

        void removeShowRule(ShowRule rule);
    }

    /**
     * Turns scrolls into toolbar visibility: scrolling back shows the toolbar, scrolling on hides
     * it, unless a show rule keeps it in sight.
     */
    abstract class InnerScrollListenerDelegateImpl implements InnerScrollListenerDelegate {

        private final List<ShowRule> rules = new ArrayList<>();

        @Override
        public void onScrolled(int dy) {
            boolean visible = dy < 0;
            for (ShowRule rule : rules) {
                visible |= !rule.shouldShow();
            }
            onScrollVisibilityChanged(visible);
        }

        @Override
        public void addShowRule(ShowRule rule) {
            if (!rules.contains(rule)) {
                rules.add(rule);
            }
        }

        @Override
        public void removeShowRule(ShowRule rule) {
            rules.remove(rule);
        }

        public abstract void onScrollVisibilityChanged(boolean visible);
    }

    /** Sums the scrolled distance and reports it once it passes the touch slop. */
    class InnerScrollListener {

        private final InnerScrollListenerDelegate delegate;
        private final int touchSlop;
        private int scrolled;

        public InnerScrollListener(Context context, InnerScrollListenerDelegate delegate) {
            this.delegate = delegate;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public void onScroll(int dy) {
            if (dy == 0) {
                return;
            }
            if (Integer.signum(dy) != Integer.signum(scrolled)) {
                scrolled = 0;
            }
            scrolled += dy;
            if (Math.abs(scrolled) > touchSlop) {
                delegate.onScrolled(scrolled);
                scrolled = 0;
            }
        }
    }
}
