/*
 * Adapts a RecyclerView that uses a LinearLayoutManager to the ScrollableView contract. Scroll
 * metrics come from the RecyclerView's vertical scroll computations. Offset and progress both go
 * through translationY, so setting an offset moves the whole list rather than scrolling its items.
 * computeScrollFraction tracks how much of the first item is still showing and remembers its last
 * value between calls.
 */
package ru.pelraro.portal.app.adapter

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.backdrop.ScrollableView
import kotlin.math.abs

class RecyclerScrollableView(
    private val recyclerView: RecyclerView,
) : ScrollableView {

    /**
     * Returns the total vertical scroll range, not the current position.
     */
    override val scrollOffsetPx: Int
        get() = recyclerView.computeVerticalScrollRange()

    override val scrollThreshold: Int
        get() = recyclerView.computeVerticalScrollOffset()

    override val scrollView: View
        get() = recyclerView

    /**
     * Keyed by the caller's listener, so each listener is wrapped and added to the RecyclerView at
     * most once.
     */
    private val listenerWrappers = hashMapOf<ScrollableView.ScrollListener, RecyclerView.OnScrollListener>()

    /**
     * Starts at 1 and changes only when computeScrollFraction is called with a negative direction.
     */
    private var headerFraction = 1f

    override fun isScrolledToTop(): Boolean {
        // Throws if the layout manager is not a LinearLayoutManager. An empty list yields
        // NO_POSITION (-1), which also counts as top.
        val manager = recyclerView.layoutManager as LinearLayoutManager
        return manager.findFirstVisibleItemPosition() < 1
    }

    override fun computeScrollFraction(direction: Int): Float {
        val manager = recyclerView.layoutManager as LinearLayoutManager
        // Covers the case where item 0 may still be on screen. Example: for an item 200 px tall
        // with top -50, the fraction is (200 - 50) / 200 = 0.75. If item 0 has no view, the
        // previous value stays.
        if (direction < 0 && manager.findFirstVisibleItemPosition() < 2) {
            val view = manager.findViewByPosition(0)
            view?.apply {
                headerFraction = (height - abs(top)).toFloat() / height
            }
        } else if (direction < 0) {
            headerFraction = 0f
        }
        return headerFraction
    }

    override val scrollProgress: Float
        get() = recyclerView.translationY

    override fun setScrollOffset(offset: Float) {
        // Shifts the view visually without changing its scroll position; scrollProgress reads this
        // value back.
        recyclerView.translationY = offset
    }

    override fun addScrollListener(listener: ScrollableView.ScrollListener) {
        if (!listenerWrappers.containsKey(listener)) {
            val wrapper = OnScrollListenerWrapper(listener)
            listenerWrappers[listener] = wrapper
            recyclerView.addOnScrollListener(wrapper)
        }
    }

    override fun addLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    override fun removeLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    /**
     * Removes every scroll listener on the RecyclerView, including ones not added through this
     * class.
     */
    override fun release() {
        recyclerView.clearOnScrollListeners()
    }

    override val isScrollable: Boolean get() = true

    /**
     * Forwards only onScrolled deltas; changes in scroll state are not passed on.
     */
    inner class OnScrollListenerWrapper(
        private val wrappedScrollListener: ScrollableView.ScrollListener,
    ): RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            wrappedScrollListener.onScrolled(dx, dy)
        }
    }
}
