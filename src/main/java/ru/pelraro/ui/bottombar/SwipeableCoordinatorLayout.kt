/*
 * CoordinatorLayout that sends its touches through a SwipeDetectorDelegate. The detector's bounds
 * are refreshed after each layout. Once the detector reports a complete swipe the gesture is
 * intercepted, and the later events go to the detector, which works with the registered
 * SwipeCallbacks.
 */
package ru.pelraro.ui.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ru.pelraro.ui.swipe.SwipeCallbacks
import ru.pelraro.ui.swipe.SwipeDetectorDelegate

class SwipeableCoordinatorLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    private val swipeDetector = SwipeDetectorDelegate()

    /**
     * Runs after super.onLayout, so the detector sees the size and position just laid out.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        swipeDetector.updateViewBounds(this)
    }

    /**
     * Returning true takes the gesture from the children: they get ACTION_CANCEL, and the rest of
     * the events come to onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = swipeDetector.isSwipeComplete(ev)

    /**
     * The return value decides whether this layout keeps getting the rest of the gesture.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean = swipeDetector.dispatchTouch(ev)

    fun addSwipeCallback(callback: SwipeCallbacks) {
        swipeDetector.addSwipeCallback(callback)
    }

    fun removeSwipeCallback(callback: SwipeCallbacks) {
        swipeDetector.removeSwipeCallback(callback)
    }
}
