package ru.pelraro.ui.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.AbsListView
import android.widget.ListView

/**
 * Lets the list keep vertical drags inside a parent sheet until it is scrolled back to its top.
 */
class BottomSheetListView(context: Context, p_attrs: AttributeSet) : ListView(context, p_attrs) {

    /**
     * The disallow request covers only the current gesture, so it is renewed on every event.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isAtListEdge(this)) {
            // Prevent sheet from being scrolled while the list is not at its top.
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isAtListEdge(this)) {
            // Prevent sheet from being scrolled while the list is not at its top.
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(ev)
    }

    /**
     * True when the list has children and is not scrolled fully to the top (first item at position
     * 0 with top offset 0). An empty list returns false, so the parent may intercept.
     */
    private fun isAtListEdge(view: AbsListView?): Boolean {
        if (view != null && view.childCount > 0) {
            val at_top = view.firstVisiblePosition == 0 && view.getChildAt(0).top == 0
            val at_bottom = !at_top && view.lastVisiblePosition == view.childCount
            return !at_top || at_bottom
        }
        return false
    }
}
