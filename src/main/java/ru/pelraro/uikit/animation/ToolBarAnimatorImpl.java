package ru.pelraro.uikit.animation;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Plays the view actions of a screen together when its toolbar is shown or hidden. With auto-hide
 * off in the settings the toolbar stays in sight.
 */
public class ToolBarAnimatorImpl extends ToolBarAnimator {

    static final int DURATION = 200;

    private final boolean autoHide;

    ToolBarAnimatorImpl(View toolbar, boolean autoHide) {
        super(toolbar, DURATION);
        this.autoHide = autoHide;
    }

    /** content and toolbar are the screen's views; what moves is given by its view actions. */
    public static ToolBarAnimator create(View content, View toolbar, boolean autoHide) {
        return new ToolBarAnimatorImpl(toolbar, autoHide);
    }

    @Override
    public int getHeight() {
        return getToolbar() != null ? getToolbar().getHeight() : 0;
    }

    @Override
    public void reset() {
        setToolbarVisibility(true, false);
    }

    @Override
    public boolean isShowing() {
        return isToolbarVisible();
    }

    @Override
    public boolean isHidden() {
        return !isToolbarVisible() && !isRunning();
    }

    @Override
    public boolean isAnimationEnabled() {
        return autoHide;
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
