/*
 * Builds the bottom bar inside a given root and exposes its left, middle and right slots. Showing
 * and hiding go through HideViewDelegate, which animates the bar container. Animation progress and
 * end events from that delegate are passed on to every registered CollapsingListener. Swipe
 * handling is set up by letting the caller fill in a SwipeCallbacks, which is then registered on
 * the SwipeableCoordinatorLayout.
 */
package ru.pelraro.ui.bottombar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import ru.pelraro.ui.R
import ru.pelraro.ui.swipe.StubValidator
import ru.pelraro.ui.swipe.SwipeCallbacks
import ru.pelraro.ui.swipe.Validator

class BottomBar(rootView: ViewGroup) : HiddenView {

    private val inflater = LayoutInflater.from(rootView.context)
    /**
     * The listeners list is declared further down. These objects read it only when an animation
     * callback arrives, not while they are being built.
     */
    private val animatorUpdateListener = object : AnimatorUpdateListener {
        override fun onAnimationUpdate(fraction: Float, animationType: AnimationType) {
            listeners.forEach {
                it.onAnimationUpdate(fraction, animationType)
            }
        }
    }
    /**
     * Maps animator end events to listener events: onHidden becomes onCollapsed, and onShown
     * becomes onExpanded.
     */
    private val animationEndListener = object : AnimationEndListener {
        override fun onHidden() {
            listeners.forEach {
                it.onCollapsed()
            }
        }

        override fun onShown() {
            listeners.forEach {
                it.onExpanded()
            }
        }
    }
    /**
     * inflate with a root attaches the layout to rootView and returns rootView itself. So this is
     * the root, and the lookups below search its whole subtree.
     */
    private val bottomBarView = inflater.inflate(R.layout.bottom_bar, rootView)
    private val bottomBarContainer = bottomBarView.findViewById<View>(R.id.bottom_app_bar_container)
    private val swipeableCoordinator =
        bottomBarContainer.findViewById<SwipeableCoordinatorLayout>(R.id.coordinator_bottom_app_bar)
    private val middleContainer = bottomBarContainer.findViewById<ViewGroup>(R.id.bottom_bar_middle)
    private val leftContainer = swipeableCoordinator.findViewById<ViewGroup>(R.id.bottom_bar_left)
    private val rightContainer = swipeableCoordinator.findViewById<ViewGroup>(R.id.bottom_bar_right)
    /**
     * Animates the container rather than the root, so the root stays in place while the bar
     * slides.
     */
    private val hideViewDelegate = HideViewDelegate(bottomBarContainer, animatorUpdateListener, animationEndListener)
    /**
     * Notified in the order listeners were added. Duplicates are allowed, and remove drops only
     * the first match.
     */
    private val listeners = mutableListOf<CollapsingListener>()

    fun getBottomBarView() = bottomBarView

    override fun show() {
        hideViewDelegate.show()
    }

    override fun hide() {
        hideViewDelegate.hide()
    }

    /**
     * The lambda configures a fresh SwipeCallbacks before it is registered. StubValidator is used
     * when the caller passes no validator.
     */
    fun addSwipeCallback(validator: Validator = StubValidator, swipe: (SwipeCallbacks) -> Unit) {
        val swipeCallbacks = SwipeCallbacks(validator)
        swipe.invoke(swipeCallbacks)
        swipeableCoordinator.addSwipeCallback(swipeCallbacks)
    }

    /**
     * Builds a SwipeCallbacks the same way addSwipeCallback does and hands it to the coordinator
     * for removal.
     */
    fun removeSwipeCallback(validator: Validator, swipe: (SwipeCallbacks) -> Unit) {
        val swipeCallbacks = SwipeCallbacks(validator)
        swipe.invoke(swipeCallbacks)
        swipeableCoordinator.removeSwipeCallback(swipeCallbacks)
    }

    fun addCollapsingListener(listener: CollapsingListener) {
        listeners.add(listener)
    }

    fun removeCollapsingListener(listener: CollapsingListener) {
        listeners.remove(listener)
    }

    fun getRightView(): View = rightContainer

    fun getMiddleView(): View = middleContainer

    /**
     * inflateInto returns the container it inflated into, so this returns rightContainer rather
     * than the new child view.
     */
    fun setRightView(@LayoutRes layoutRes: Int): View =
        inflateInto(rightContainer, layoutRes)

    fun setLeftView(view: View) {
        setChildView(leftContainer, view)
    }

    /**
     * Clicks and long clicks anywhere in the middle slot are passed on to the given view, so the
     * whole slot acts as that view's touch target.
     */
    fun setMiddleView(view: View) {
        middleContainer.setOnClickListener { view.performClick() }
        middleContainer.setOnLongClickListener { view.performLongClick() }
        setChildView(middleContainer, view)
    }

    private fun inflateInto(viewGroup: ViewGroup, @LayoutRes layoutRes: Int): View {
        viewGroup.removeAllViews()
        val holderView = inflater.inflate(layoutRes, viewGroup)
        return holderView
    }

    /**
     * Replaces any existing child. Android's addView throws IllegalStateException if the child
     * already has a parent.
     */
    private fun setChildView(viewGroup: ViewGroup, child: View) {
        viewGroup.removeAllViews()
        viewGroup.addView(child)
    }

    fun clearLeftView() {
        leftContainer.removeAllViews()
    }

    /**
     * Receives show and hide events for the bar, plus each animation step in between.
     */
    interface CollapsingListener {

        fun onExpanded()

        fun onAnimationUpdate(fraction: Float, animationType: AnimationType)

        fun onCollapsed()
    }
}
