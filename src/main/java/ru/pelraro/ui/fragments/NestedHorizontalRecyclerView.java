/*
 * A horizontal RecyclerView placed inside a scrolling parent. On every intercept check it asks the
 * parent not to intercept. Its gesture detector hands the touch back to the parent when a scroll
 * cannot move this list horizontally.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class NestedHorizontalRecyclerView extends RecyclerView {

    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            final ViewParent parent = getParent();

            if (parent != null) {
                // distanceX is cut to an int, and its sign gives the direction checked.
                if (canScrollHorizontally((int) distanceX)) {
                    return true;

                } else {
                    // Lifting the block lets the parent take over the rest of the gesture.
                    parent.requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }

            // With no parent, the scroll is kept by this list.
            return true;
        }
    });

    public NestedHorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public NestedHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean originalValue = super.onInterceptTouchEvent(e);
        // Runs on each intercept check, so every gesture starts with the parent blocked; a parent
        // must be present here.
        getParent().requestDisallowInterceptTouchEvent(true);
        return gestureDetector.onTouchEvent(e) || originalValue;
    }
}
