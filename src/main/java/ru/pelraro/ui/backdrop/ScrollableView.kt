/*
 * Contract for a scrolling view the backdrop controller binds to: it reports scroll events and the
 * threshold that drive the slide, and it is released on unbind.
 */
package ru.pelraro.ui.backdrop

import android.view.View
import android.view.ViewTreeObserver

interface ScrollableView {

    interface ScrollListener {
        fun onScrolled(dx: Int, dy: Int)
    }

    val scrollProgress: Float

    val scrollOffsetPx: Int

    val isScrollable: Boolean

    val scrollView: View

    val scrollThreshold: Int

    fun isScrolledToTop(): Boolean

    /**
     * The controller calls this only with negative dy whose size is within scrollThreshold, and
     * uses 1 minus the result as the slide.
     */
    fun computeScrollFraction(dy: Int): Float

    fun setScrollOffset(offset: Float)

    fun release()

    fun addScrollListener(scrollListener: ScrollListener)


    fun addLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener)

    fun removeLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener)
}
