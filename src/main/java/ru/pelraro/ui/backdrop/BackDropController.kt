/*
 * Coordinates a front panel that slides over a back panel inside a CoordinatorLayout, and routes
 * every action through the BackDropBehavior attached to the front panel's layout params.
 * Construction resolves that behavior and hands it to the front layout, and attachBehavior then
 * gives it the views, drag ratio and height limits. A bound ScrollableView turns upward scrolls
 * into slide changes. setContentVisible decides whether the front panel may move at all, based on
 * whether a scrollable view is bound.
 */
package ru.pelraro.ui.backdrop

import android.content.res.Resources
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout

class BackDropController(
        private val backDropCoordinator: CoordinatorLayout,
        private val frontLayout: FrontLayout,
        private val backLayout: BackLayout,
        private val resources: Resources,
        private val minHeight: Int,
        private val maxHeight: Int,
        private val dragRatio: Float,
        private val backLayoutHeader: ViewGroup,
        private val fadeDelegate: FadeBackDropDelegate?
) {
    /**
     * Resolved while the object is being built, so constructing the controller throws
     * IllegalArgumentException unless frontLayout is a CoordinatorLayout child with a
     * BackDropBehavior.
     */
    private val behavior = findBehavior()
    private var scrollableView: ScrollableView? = null
    private var scrollListener: ScrollableView.ScrollListener? = null
    private var lastOffset = -1f

    init {
        frontLayout.setBehavior(behavior)
    }

    /**
     * Hands the controller, both layouts, the header, drag ratio, height limits and optional fade
     * delegate to the behavior, then assigns the behavior to frontLayout again.
     */
    fun attachBehavior() {
        behavior.setup(this, backLayout, backLayoutHeader, frontLayout, dragRatio, minHeight, fadeDelegate, maxHeight)
        frontLayout.setBehavior(behavior)
    }

    val coordinatorBottom: Int
        get() = backDropCoordinator.bottom

    val isExpanded: Boolean
        get() = behavior.isExpanded

    fun getOffset(): Int {
        return behavior.getOffset()
    }

    fun setOffset(offset: Int) {
        if (offset == getOffset()) {
            return
        }

        behavior.setOffset(offset)
    }
    fun setPeekHeight(peekHeight: Int) {
        behavior.setPeekHeight(peekHeight)
    }

    fun setExpandedState(expanded: Boolean) {
        behavior.isExpanded = expanded
    }

    fun setScrollableView(scrollableView: ScrollableView) {
        findBehavior().attachScrollable(scrollableView)
        this.scrollableView = scrollableView
        this.scrollListener = object : ScrollableView.ScrollListener {
                override fun onScrolled(dx: Int, dy: Int) {
                    // Only negative dy is handled, and zero or positive scrolls leave the slide
                    // alone. A move larger than scrollThreshold resets the slide to 0. Otherwise
                    // the slide is 1 minus the view's fraction, so a fraction of 0.25 gives 0.75.
                    when (dy) {
                        in Int.MIN_VALUE until 0 ->
                            if (Math.abs(dy) > scrollableView.scrollThreshold) {
                                behavior.applySlide(0f)
                            } else {
                                val alfa = scrollableView.computeScrollFraction(dy)
                                behavior.applySlide(1 - alfa)
                            }
                    }
                }
            }
        scrollListener?.let { this.scrollableView?.addScrollListener(it) }
    }

    fun unbindScrollableView() {
        // Detaches from the behavior before releasing the view, then drops both references, so a
        // later setContentVisible(true) locks the front offset again.
        findBehavior().detachScrollable()
        scrollableView?.release()
        scrollListener = null
        scrollableView = null
    }

    fun addStateListener(listener: BackDropStateListener?) {
        behavior.setStateListener(listener)
    }

    /**
     * Shown content unblocks the behavior and lets the front layout move only when a scrollable
     * view is bound. Hidden content locks movement, blocks the behavior and closes it.
     */
    fun setContentVisible(visible: Boolean) {
        if (visible) {
            behavior.setBlocked(false)
            if (scrollableView != null) {
                frontLayout.setOffsetLocked(false)
            } else {
                frontLayout.setOffsetLocked(true)
            }
        } else {
            frontLayout.setOffsetLocked(true)
            behavior.setBlocked(true)
            behavior.close()
        }
    }

    fun collapse() {
        behavior.resetOffset()
    }

    private fun findBehavior(): BackDropBehavior {
        val layoutParams = frontLayout.layoutParams
        if (layoutParams !is CoordinatorLayout.LayoutParams) {
            throw IllegalArgumentException("View's layout params should be CoordinatorLayout.LayoutParams")
        }
        val behavior = layoutParams.behavior
        if (behavior !is BackDropBehavior) {
            throw IllegalArgumentException("Behavior should be BackDropBehavior")
        }
        return behavior
    }
}
