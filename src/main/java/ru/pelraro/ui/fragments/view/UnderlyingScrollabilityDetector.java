package ru.pelraro.ui.fragments.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tells whether a view under a point can scroll horizontally by a distance, so that a parent
 * leaves the gesture to it.
 */
public class UnderlyingScrollabilityDetector {

    /**
     * @param view   the view whose children under the point are asked
     * @param checkV whether the view itself is asked too
     * @param dx     the distance, positive toward larger x
     * @param x      the point in the view's coordinates
     * @param y      the point in the view's coordinates
     */
    public boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE
                        && x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && view.canScrollHorizontally(-dx);
    }
}
