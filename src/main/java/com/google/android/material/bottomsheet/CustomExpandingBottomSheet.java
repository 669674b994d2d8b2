/*
 * Gives the sheet two resting tops, expanded and collapsed, recomputed on every layout, and moves
 * it between them in three ways: touch drags through a ViewDragHelper, nested pre-scrolls from the
 * registered scrolling view, and a ValueAnimator that settles it. The touch, nested-scroll and
 * animator paths all share the state, the offsets and the view references. Each state change goes
 * through setStateInternal, so callbacks hear a change only when the value differs. Each move of
 * the sheet reports a slide fraction through dispatchSlide. setState before the first layout only
 * records expanded or collapsed, and that layout places the sheet.
 */
package com.google.android.material.bottomsheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.view.AbsSavedState;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet behaviour, collapsed to a peek height or expanded (BottomSheetBehavior's state
 * values). setFitToContents chooses whether the expanded sheet stops at its own height or at the
 * parent's top, and setNestedScrollingChild names the view whose nested scrolls drag the sheet. The
 * sheet follows touch drags and those nested scrolls, and settles (animated) to the nearer or the
 * flung-to state.
 */
public class CustomExpandingBottomSheet<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Length of every animation that settle starts.
     */
    private static final long SETTLE_DURATION_MS = 250;

    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    /**
     * Holds one of BottomSheetBehavior's STATE_ values. Starting collapsed makes the first layout
     * put the sheet at its peek unless setState asked otherwise.
     */
    private int state = BottomSheetBehavior.STATE_COLLAPSED;
    private int peekHeight;
    private boolean fitToContents = true;
    private int parentHeight;
    /**
     * Expanded top: the parent's height minus the sheet's height (never below 0) when fitting to
     * contents, else 0.
     */
    private int expandedOffset;
    /**
     * Collapsed top: the parent's height minus the peek, but never above expandedOffset, so
     * collapsedOffset >= expandedOffset always holds. With parent 1000, sheet 400 and peek 100,
     * expanded is 600 and collapsed is 900.
     */
    private int collapsedOffset;
    /**
     * Records the last pre-scroll direction so onStopNestedScroll can settle toward it;
     * nestedScrolled marks that at least one pre-scroll arrived in the current nested scroll.
     */
    private int lastNestedScrollDy;
    private boolean nestedScrolled;
    private ViewDragHelper dragHelper;
    /**
     * The running settle. Its end listener sets it back to null, and that happens after a cancel
     * as well.
     */
    private ValueAnimator settling;
    /**
     * Both views are held weakly, so sheet() and scrollingChild() may return null once the views
     * are collected.
     */
    private WeakReference<V> viewRef;
    private WeakReference<View> scrollingChildRef;

    public CustomExpandingBottomSheet() {
    }

    public CustomExpandingBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSheetPeekHeight(int peekHeight) {
        // As the material sheet's setPeekHeight: a new layout only when the height changes (the
        // backdrop sets it again from each layout of its parent).
        if (this.peekHeight == Math.max(0, peekHeight)) {
            return;
        }
        this.peekHeight = Math.max(0, peekHeight);
        V view = sheet();
        // Only an attached sheet is asked for a new layout; otherwise onLayoutChild picks the
        // height up the next time it runs.
        if (view != null && view.getParent() != null) {
            view.requestLayout();
        }
    }

    public void setFitToContents(boolean fitToContents) {
        this.fitToContents = fitToContents;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    public void setNestedScrollingChild(View scrollingChild) {
        scrollingChildRef = new WeakReference<>(scrollingChild);
    }

    public void clearNestedScrollingChild() {
        scrollingChildRef = null;
    }

    public int getState() {
        return state;
    }

    /**
     * Repeating the current state does nothing. Without a laid-out sheet, only expanded or
     * collapsed is recorded and any other value is ignored; with a sheet, the move is animated by
     * settle.
     */
    public void setState(int newState) {
        if (newState == state) {
            return;
        }
        V view = sheet();
        if (view == null) {
            if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                state = newState;
            }
            return;
        }
        settle(view, newState);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // The parent's layout resets the sheet to its default place, so the old top is kept to
        // restore a sheet caught mid-drag or mid-settle.
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        parentHeight = parent.getHeight();
        expandedOffset = fitToContents ? Math.max(0, parentHeight - child.getHeight()) : 0;
        collapsedOffset = Math.max(parentHeight - peekHeight, expandedOffset);
        int top;
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            top = expandedOffset;
        } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
            top = collapsedOffset;
        } else {
            top = savedTop;
        }
        // Offsets by the difference from where the parent just placed the sheet.
        ViewCompat.offsetTopAndBottom(child, top - child.getTop());
        if (dragHelper == null) {
            // Created once, since it needs the parent; later layouts reuse it.
            dragHelper = ViewDragHelper.create(parent, dragCallback);
        }
        viewRef = new WeakReference<>(child);
        dispatchSlide(child.getTop());
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!child.isShown() || dragHelper == null) {
            return false;
        }
        View scrolling = scrollingChild();
        // A press on the scrolling view while its content can still scroll up is left to that
        // view, so the content scrolls instead of the sheet being dragged.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && scrolling != null
                && parent.isPointInChildBounds(scrolling, (int) event.getX(), (int) event.getY())
                && scrolling.canScrollVertically(-1)) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!child.isShown() || dragHelper == null) {
            return false;
        }
        // Every event goes to the drag helper, and returning true keeps the rest of the gesture
        // coming here.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
                                       View target, int axes, int type) {
        // Each nested scroll starts with fresh records. Stopping a running settle leaves the state
        // at STATE_SETTLING, which onStopNestedScroll then looks for.
        lastNestedScrollDy = 0;
        nestedScrolled = false;
        stopSettling();
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        if (target != scrollingChild()) {
            return;
        }
        int top = child.getTop();
        int newTop = top - dy;
        // A positive dy moves the sheet up only as far as expandedOffset. From top 900 with
        // expanded 600, dy 50 consumes 50 (top 850), while dy 400 consumes only 300, leaving 100
        // for the scrolling view.
        if (dy > 0) {
            consumed[1] = newTop < expandedOffset ? top - expandedOffset : dy;
        } else if (dy < 0 && !target.canScrollVertically(-1)) {
            consumed[1] = newTop <= collapsedOffset ? dy : top - collapsedOffset;
        }
        if (consumed[1] != 0) {
            ViewCompat.offsetTopAndBottom(child, -consumed[1]);
            // The state is expanded or collapsed only when the sheet sits exactly on that offset;
            // anywhere between, it is dragging.
            setStateInternal(child.getTop() == expandedOffset ? BottomSheetBehavior.STATE_EXPANDED
                    : child.getTop() == collapsedOffset ? BottomSheetBehavior.STATE_COLLAPSED
                    : BottomSheetBehavior.STATE_DRAGGING);
            dispatchSlide(child.getTop());
        }
        // This is recorded for every pre-scroll from the scrolling view, even one that did not
        // move the sheet.
        lastNestedScrollDy = dy;
        nestedScrolled = true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
        // A settle cancelled by onStartNestedScroll leaves the state at settling with the animator
        // already cleared. In that case the sheet is settled again even when the checks below
        // would skip it.
        boolean interruptedSettle = state == BottomSheetBehavior.STATE_SETTLING && settling == null;
        if (!interruptedSettle && (target != scrollingChild() || !nestedScrolled
                || child.getTop() == expandedOffset || child.getTop() == collapsedOffset)) {
            return;
        }
        int next;
        // The direction of the last pre-scroll decides the target; only a zero last dy falls back
        // to the nearer offset.
        if (lastNestedScrollDy > 0) {
            next = BottomSheetBehavior.STATE_EXPANDED;
        } else if (lastNestedScrollDy < 0) {
            next = BottomSheetBehavior.STATE_COLLAPSED;
        } else {
            next = nearerState(child.getTop());
        }
        settle(child, next);
        nestedScrolled = false;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target,
                                    float velocityX, float velocityY) {
        // While the sheet is not expanded, returning true consumes the scrolling view's fling, so
        // its content does not fling under a partly open sheet.
        return target == scrollingChild() && state != BottomSheetBehavior.STATE_EXPANDED;
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        // Only the state is saved; the offsets come from the next layout.
        return new SavedState(super.onSaveInstanceState(parent, child), state);
    }

    @Override
    public void onRestoreInstanceState(CoordinatorLayout parent, V child, Parcelable saved) {
        if (!(saved instanceof SavedState)) {
            super.onRestoreInstanceState(parent, child, saved);
            return;
        }
        SavedState savedState = (SavedState) saved;
        super.onRestoreInstanceState(parent, child, savedState.getSuperState());
        // A drag or settle that was under way ends collapsed.
        state = savedState.state == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED;
    }

    private V sheet() {
        return viewRef == null ? null : viewRef.get();
    }

    private View scrollingChild() {
        return scrollingChildRef == null ? null : scrollingChildRef.get();
    }

    private int nearerState(int top) {
        // A tie goes to collapsed: with offsets 600 and 900, a top of 750 is 150 from each and
        // collapses.
        return Math.abs(top - expandedOffset) < Math.abs(top - collapsedOffset)
                ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED;
    }

    private void stopSettling() {
        if (settling != null) {
            settling.cancel();
        }
    }

    private void settle(final View child, final int targetState) {
        stopSettling();
        // Every state other than expanded settles to the collapsed top.
        int top = targetState == BottomSheetBehavior.STATE_EXPANDED ? expandedOffset : collapsedOffset;
        // A sheet already at the target takes the state at once without an animation.
        if (child.getTop() == top) {
            setStateInternal(targetState);
            return;
        }
        setStateInternal(BottomSheetBehavior.STATE_SETTLING);
        settling = ValueAnimator.ofInt(child.getTop(), top).setDuration(SETTLE_DURATION_MS);
        settling.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the sheet by the gap between the animated value and its current
                // top.
                ViewCompat.offsetTopAndBottom(child, (Integer) animation.getAnimatedValue() - child.getTop());
                dispatchSlide(child.getTop());
            }
        });
        settling.addListener(new AnimatorListenerAdapter() {
            // Each settle gets its own listener, so this flag belongs to one animation only.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                settling = null;
                // A cancelled settle does not set its target; whoever cancelled it decides the
                // state, for example a drag that sets dragging.
                if (!cancelled) {
                    setStateInternal(targetState);
                }
            }
        });
        settling.start();
    }

    private void setStateInternal(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        V view = sheet();
        if (view != null) {
            // Callbacks run over a copy, so a callback may add callbacks while being told. Nothing
            // is told while there is no sheet.
            for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
                callback.onStateChanged(view, newState);
            }
        }
    }

    /** Tells the callbacks how far the sheet is open: 0 collapsed, 1 expanded, below 0 under the peek. */
    private void dispatchSlide(int top) {
        V view = sheet();
        if (view == null || callbacks.isEmpty()) {
            return;
        }
        float offset;
        if (top > collapsedOffset) {
            // Below the peek, the value is negative: with collapsed 900 and parent 1000, a top of
            // 950 gives -0.5. Equal values give 0 rather than a division by zero.
            offset = parentHeight == collapsedOffset ? 0f : (float) (collapsedOffset - top) / (parentHeight - collapsedOffset);
        } else {
            // With expanded 600 and collapsed 900, a top of 750 gives 0.5. When the two offsets
            // are equal, the value is 1.
            offset = collapsedOffset == expandedOffset ? 1f : (float) (collapsedOffset - top) / (collapsedOffset - expandedOffset);
        }
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onSlide(view, offset);
        }
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the sheet is captured, and not while the state is dragging, which nested
            // pre-scrolls also set.
            return state != BottomSheetBehavior.STATE_DRAGGING && child == sheet();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dispatchSlide(top);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            // A touch drag stops any settle before it takes over the sheet.
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                stopSettling();
                setStateInternal(BottomSheetBehavior.STATE_DRAGGING);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int target;
            // An upward fling (negative velocity) expands, a downward one collapses, and a release
            // with no vertical speed goes to the nearer offset.
            if (yvel < 0) {
                target = BottomSheetBehavior.STATE_EXPANDED;
            } else if (yvel > 0) {
                target = BottomSheetBehavior.STATE_COLLAPSED;
            } else {
                target = nearerState(releasedChild.getTop());
            }
            settle(releasedChild, target);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps every dragged top between expandedOffset and collapsedOffset.
            return Math.max(expandedOffset, Math.min(top, collapsedOffset));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The sheet never moves sideways.
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // The distance between the two resting tops; it is 0 when they coincide.
            return collapsedOffset - expandedOffset;
        }
    };

    /**
     * Told of each slide fraction from dispatchSlide and of each state change from
     * setStateInternal.
     */
    public abstract static class BottomSheetCallback {
        public abstract void onSlide(View bottomSheet, float slideOffset);

        public abstract void onStateChanged(View bottomSheet, int newState);
    }

    /**
     * Parcels the state as one int after the super state.
     */
    static class SavedState extends AbsSavedState {
        final int state;

        SavedState(Parcelable superState, int state) {
            super(superState);
            this.state = state;
        }

        SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            state = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(state);
        }

        /**
         * The ClassLoaderCreator form passes the loader on to AbsSavedState; the plain form passes
         * null.
         */
        public static final Creator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
