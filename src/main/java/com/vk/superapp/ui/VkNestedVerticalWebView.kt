/*
 * Reworks the WebView's touch handling so that each vertical drag is shared with a
 * nested-scrolling parent. On down it starts a nested scroll. On each move the parent may consume
 * part of the delta first, then the WebView scrolls with a copy of the event, and the remainder is
 * offered back to the parent. Any other action stops the nested scroll. The NestedScrollingChild
 * methods delegate to the helper.
 */
package com.vk.superapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

/**
 * A WebView that shares its vertical drags with a nested-scrolling parent (such as a bottom sheet):
 * the parent may take part of each drag first, the page scrolls with the rest, and what the page
 * cannot scroll goes back to the parent.
 */
class VkNestedVerticalWebView(context: Context) : WebView(context), NestedScrollingChild {

    private val childHelper = NestedScrollingChildHelper(this)
    private val scrollConsumed = IntArray(2)
    private val scrollOffset = IntArray(2)
    private var lastY = 0
    /**
     * This is how far the parent has moved this view during the current gesture. It is reset on
     * down and added to every event so y stays in the gesture's starting coordinates.
     */
    private var nestedOffsetY = 0

    init {
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // A copy is adjusted and passed to the WebView, leaving the caller's event untouched; the
        // copy is recycled at the end.
        val event = MotionEvent.obtain(ev)
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) nestedOffsetY = 0
        // Offsets the parent applied to this view earlier in the gesture are kept out of the deltas.
        event.offsetLocation(0f, nestedOffsetY.toFloat())
        val eventY = event.y.toInt()
        val handled = when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = eventY
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // A positive delta means the finger moved up. Example: lastY 500 and eventY 480
                // give 20; if the parent consumes 15, the page gets 5.
                var deltaY = lastY - eventY
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1]
                    event.offsetLocation(0f, -scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                }
                // Removing the parent's offset keeps the next delta from counting the view's own
                // movement.
                lastY = eventY - scrollOffset[1]
                val oldScrollY = scrollY
                val result = super.onTouchEvent(event)
                val scrolledY = scrollY - oldScrollY
                // scrolledY is what the page really scrolled, and the rest goes to the parent.
                // Example: a delta of 5 with the page at its end gives scrolledY 0 and 5
                // unconsumed.
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, scrollOffset)) {
                    event.offsetLocation(0f, scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                    lastY -= scrollOffset[1]
                }
                result
            }
            else -> {
                stopNestedScroll()
                super.onTouchEvent(event)
            }
        }
        event.recycle()
        return handled
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean = childHelper.isNestedScrollingEnabled

    override fun startNestedScroll(axes: Int): Boolean = childHelper.startNestedScroll(axes)

    override fun stopNestedScroll() = childHelper.stopNestedScroll()

    override fun hasNestedScrollingParent(): Boolean = childHelper.hasNestedScrollingParent()

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?
    ): Boolean = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean =
        childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
        childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        childHelper.dispatchNestedPreFling(velocityX, velocityY)
}
