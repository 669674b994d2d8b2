/*
 * Drives the panel's height through its layout params. animateTo measures the content once, then
 * animates a fraction between the current state and the target, setting the height to content ×
 * fraction on each frame. When an opening ends, the height returns to WRAP_CONTENT; when a fold
 * ends, the view becomes GONE. The expanded flag changes at once, before the animation runs, and
 * each new animation cancels the running one.
 */
package ru.pelraro.ui.fragments.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A panel that folds away: collapsed it takes no height, expand() opens it to the height of its
 * content with an animation (expandInstantly() without one) and collapse() folds it again. The
 * listener follows the animation with the open fraction, from 0 (folded) to 1 (open), and is told
 * when the panel has opened.
 */
public class ExpandableViewGroup extends FrameLayout {

    private ExpandableViewListener listener;
    private ValueAnimator animator;
    private boolean expanded;

    public ExpandableViewGroup(Context context) {
        super(context);
        init();
    }

    public ExpandableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts folded.
        setVisibility(View.GONE);
    }

    public void setExpandableViewListener(ExpandableViewListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        // An expand while opening or open does nothing. An expand during a fold reverses it from
        // the current height.
        if (expanded) {
            return;
        }
        expanded = true;
        animateTo(1f);
    }

    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        animateTo(0f);
    }

    public void expandInstantly() {
        // Stopping a running animation first keeps its later frames from overwriting the full
        // height.
        cancelAnimation();
        expanded = true;
        setVisibility(View.VISIBLE);
        applyFraction(1f, getContentHeight());
        onExpanded();
    }

    private void animateTo(final float target) {
        cancelAnimation();
        setVisibility(View.VISIBLE);
        // Measured once, so content that changes size mid-animation is followed only through
        // WRAP_CONTENT after opening.
        final int contentHeight = getContentHeight();
        // Starting from the present height lets a reversed animation carry on smoothly: with 200
        // px of content at a current height of 50, the start is 0.25. With no content height, it
        // starts from the opposite end: 0 for an expand and 1 for a collapse.
        float start = contentHeight > 0 ? Math.min(1f, (float) Math.max(0, getHeight()) / contentHeight) : 1f - target;
        animator = ValueAnimator.ofFloat(start, target);
        animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyFraction((Float) animation.getAnimatedValue(), contentHeight);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // A flag per animation is needed because ValueAnimator.cancel also fires
            // onAnimationEnd. Without the flag, a cancelled fold would hide a panel that a newer
            // expand is opening.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                if (target > 0f) {
                    onExpanded();
                } else {
                    setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void onExpanded() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // WRAP_CONTENT, rather than the measured pixels, lets the open panel follow later
            // changes in its content.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
        if (listener != null) {
            // The view id, an int, is widened to the listener's long.
            listener.onItemExpanded(getId());
        }
    }

    private void applyFraction(float fraction, int contentHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // 200 px of content at 0.25 gives a height of 50 px.
            params.height = Math.round(contentHeight * fraction);
            setLayoutParams(params);
        }
        if (listener != null) {
            listener.onExpandProgress(fraction);
        }
    }

    private int getContentHeight() {
        // A panel that is GONE or not yet laid out has width 0, so the parent's width is used for
        // measuring instead.
        int width = getWidth() > 0 ? getWidth() : ((View) getParent()).getWidth();
        // An exact width with an unspecified height yields the height the content wants at that
        // width.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Follows the panel as it opens and folds.
     */
    public interface ExpandableViewListener {

        void onItemExpanded(long expandedId);

        void onExpandProgress(float fraction);
    }
}
