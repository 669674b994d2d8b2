package ru.pelraro.uikit.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the view actions of a screen together when its toolbar is shown or hidden. With auto-hide
 * off in the settings the toolbar stays in sight.
 */
public class ToolBarAnimatorImpl implements ToolBarAnimator {

    static final int DURATION = 200;

    private final boolean autoHide;
    private final List<ViewAction> actions = new ArrayList<>();
    private boolean visible = true;
    private AnimatorSet running;

    ToolBarAnimatorImpl(boolean autoHide) {
        this.autoHide = autoHide;
    }

    /** content and toolbar are the screen's views; what moves is given by its view actions. */
    public static ToolBarAnimator create(View content, View toolbar, boolean autoHide) {
        return new ToolBarAnimatorImpl(autoHide);
    }

    @Override
    public void setToolbarVisibility(boolean visible, boolean animate) {
        if (!visible && !autoHide) {
            return;
        }
        if (this.visible != visible) {
            this.visible = visible;
            apply(animate);
        }
    }

    @Override
    public boolean isToolbarVisible() {
        return visible;
    }

    @Override
    public void refresh() {
        apply(false);
    }

    @Override
    public void addViewAction(ViewAction action) {
        if (!actions.contains(action)) {
            actions.add(action);
        }
    }

    @Override
    public void removeViewAction(ViewAction action) {
        actions.remove(action);
    }

    private void apply(boolean animate) {
        if (running != null) {
            running.cancel();
        }
        List<Animator> animators = new ArrayList<>();
        for (ViewAction action : actions) {
            animators.add(visible ? action.createShowAnimator(DURATION) : action.createHideAnimator(DURATION));
        }
        running = new AnimatorSet();
        running.playTogether(animators);
        if (!animate) {
            running.setDuration(0);
        }
        running.start();
    }

    /** Reports the scrolls of a list to the toolbar's scroll delegate. */
    public static class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

        private final InnerScrollListener listener;

        public RecyclerViewOnScrollListener(Context context, InnerScrollListenerDelegate delegate) {
            listener = new InnerScrollListener(context, delegate);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            listener.onScroll(dy);
        }
    }
}
