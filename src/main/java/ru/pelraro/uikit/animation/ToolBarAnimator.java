package ru.pelraro.uikit.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and hides a screen's toolbar, and the views that move with it, as its content scrolls.
 * Subclasses say how tall the toolbar is and whether it may hide at all.
 */
public abstract class ToolBarAnimator {

    /** An animator with nothing to animate, for actions that change their views at once. */
    public static final Animator EMPTY_ANIMATOR = ValueAnimator.ofInt(0, 0).setDuration(0);

    private final View toolbar;
    private final int duration;
    private final List<ViewAction> actions = new ArrayList<>();
    private boolean visible = true;
    private AnimatorSet running;

    /** toolbar: the view that hides (may be null); duration: the time of a whole show or hide. */
    public ToolBarAnimator(View toolbar, int duration) {
        this.toolbar = toolbar;
        this.duration = duration;
    }

    /** The distance the toolbar travels when it hides. */
    public abstract int getHeight();

    /** Puts the toolbar back in sight at once. */
    public abstract void reset();

    /** True while the toolbar is in sight or on its way there. */
    public abstract boolean isShowing();

    /** True once the toolbar is out of sight. */
    public abstract boolean isHidden();

    /** False where the toolbar stays in sight whatever the scroll does. */
    public abstract boolean isAnimationEnabled();

    public View getToolbar() {
        return toolbar;
    }

    public void setToolbarVisibility(boolean visible, boolean animate) {
        if (!visible && !isAnimationEnabled()) {
            return;
        }
        if (this.visible != visible) {
            this.visible = visible;
            apply(animate);
        }
    }

    public boolean isToolbarVisible() {
        return visible;
    }

    /** Applies the current visibility again, after the views were laid out anew. */
    public void refresh() {
        apply(false);
    }

    public void addViewAction(ViewAction action) {
        if (!actions.contains(action)) {
            actions.add(action);
        }
    }

    public void removeViewAction(ViewAction action) {
        actions.remove(action);
    }

    protected boolean isRunning() {
        return running != null && running.isRunning();
    }

    private void apply(boolean animate) {
        if (running != null) {
            running.cancel();
        }
        List<Animator> animators = new ArrayList<>();
        for (ViewAction action : actions) {
            Animator animator = visible ? action.createShowAnimator(duration) : action.createHideAnimator(duration);
            if (animator != null) {
                animators.add(animator);
            }
        }
        running = new AnimatorSet();
        running.playTogether(animators);
        if (!animate) {
            running.setDuration(0);
        }
        running.start();
    }

    /**
     * Moves view along Y to y. duration is the time of the whole distance; a shorter way takes
     * its share of it.
     */
    public static Animator getYAnimator(View view, float y, float distance, int duration) {
        float way = Math.abs(view.getTranslationY() - y);
        long time = distance > 0 ? (long) (duration * Math.min(1f, way / distance)) : duration;
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y).setDuration(time);
    }

    /** A view that moves when the toolbar is shown or hidden. */
    public interface ViewAction {
        Animator createShowAnimator(int duration);

        Animator createHideAnimator(int duration);
    }

    /** Returns false while the screen wants the toolbar kept in sight, whatever the scroll does. */
    public interface ShowRule {
        boolean shouldShow();
    }

    public interface InnerScrollListenerDelegate {
        void onShowRuleApplied(ShowRule rule);

        void onShowRuleRemoved(ShowRule rule);

        /** While locked, scrolls leave the toolbar as it is. */
        void setScrollLocked(boolean locked);

        boolean isScrollLocked();

        /** dy: the distance scrolled, positive towards the end of the content. */
        default void onScrolled(int dy) {
        }
    }

    /**
     * Turns scrolls into toolbar visibility: scrolling back shows the toolbar, scrolling on hides
     * it, unless a show rule keeps it in sight.
     */
    public abstract static class InnerScrollListenerDelegateImpl implements InnerScrollListenerDelegate {

        private final List<ShowRule> rules = new ArrayList<>();
        private boolean scrollLocked;

        @Override
        public void onScrolled(int dy) {
            if (scrollLocked) {
                return;
            }
            boolean visible = dy < 0;
            for (ShowRule rule : rules) {
                visible |= !rule.shouldShow();
            }
            onScrollVisibilityChanged(visible);
        }

        @Override
        public void setScrollLocked(boolean locked) {
            scrollLocked = locked;
        }

        @Override
        public boolean isScrollLocked() {
            return scrollLocked;
        }

        @Override
        public void onShowRuleApplied(ShowRule rule) {
            if (!rules.contains(rule)) {
                rules.add(rule);
            }
        }

        @Override
        public void onShowRuleRemoved(ShowRule rule) {
            rules.remove(rule);
        }

        public abstract void onScrollVisibilityChanged(boolean visible);
    }

    /** Sums the scrolled distance and reports it once it passes the touch slop. */
    public static class InnerScrollListener {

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
