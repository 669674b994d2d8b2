package ru.pelraro.ui.swipe

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * Swipe detector. Dispatches [MotionEvent]s to the swipe callbacks of the left and right halves of the view.
 */
class SwipeDetectorDelegate {
    /**
     * Per-gesture state. It is reset on ACTION_DOWN, and partly on ACTION_UP.
     */
    private var downEvent: MotionEvent? = null
    private var deltaX: Float = 0f
    private var deltaY: Float = 0f
    private var pendingX: Float = 0f
    private var pendingY: Float = 0f
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var currentX: Float = 0f
    private var currentY: Float = 0f
    private var swipeStarted = false
    private var downBelowBounds = false
    private var horizontalSwipe = false
    private val compositeCallback: CompositeSwipeCallback = CompositeSwipeCallback()
    private val viewRect = Rect()
    private var bounds: Rect = Rect()
    private fun applyBounds(rect: Rect) {
        compositeCallback.setBounds(rect.left, rect.top, rect.right, rect.bottom)
        bounds = rect
    }

    /**
     * Dispatches the event and checks whether a horizontal swipe is complete for this swipe detector.
     *
     * The swipe is considered complete if [MotionEvent] was [MotionEvent.ACTION_UP] and a horizontal swipe was detected.
     *
     * @param ev - motion event.
     */
    fun isSwipeComplete(ev: MotionEvent?): Boolean {
        dispatchTouch(ev)
        // horizontalSwipe is cleared only on the next ACTION_DOWN, so at ACTION_UP it still
        // reflects this gesture.
        return ev?.action == MotionEvent.ACTION_UP && horizontalSwipe
    }

    /**
     * Update bounds for this swipe detector.
     *
     * Detector start listening only if [MotionEvent] position is above the bottom of the [view] bounds.
     */
    fun updateViewBounds(view: View) {
        // Global screen coordinates, to match the rawX/rawY of incoming events.
        view.getGlobalVisibleRect(viewRect)
        applyBounds(viewRect)
    }

    /**
     * Dispatch touch event to swipe listener
     */
    fun dispatchTouch(event: MotionEvent?): Boolean {
        if (event != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Kept for the whole gesture: a touch that starts below the bottom edge is ignored
                // until the next ACTION_DOWN, even if it moves back up.
                downBelowBounds = bounds.bottom < event.rawY.toInt()
            }

            // Only the bottom edge is checked here, and strictly: with bottom 800, rawY 800 is
            // dropped. Horizontal limits are checked per half later.
            if (bounds.bottom > event.rawY.toInt() && !downBelowBounds) {
                return handleSwipeGesture(event)
            }
        }

        return false
    }

    private fun handleSwipeGesture(motionEvent: MotionEvent?): Boolean {
        motionEvent ?: return false
        return when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                horizontalSwipe = false
                swipeStarted = false
                // Its raw position later decides which half receives the swipe, so the half is
                // chosen by where the gesture started.
                downEvent?.recycle()
                downEvent = MotionEvent.obtain(motionEvent)
                downX = motionEvent.x
                downY = motionEvent.y
                pendingX = 0f
                pendingY = 0f
                true
            }
            MotionEvent.ACTION_MOVE -> {
                // Once a swipe has fired, the remaining moves of the gesture are consumed without
                // firing again.
                if (swipeStarted || downEvent == null) {
                    true
                } else {
                    currentX = motionEvent.x
                    currentY = motionEvent.y
                    // While x grows, pendingX follows it and the origin stays at the down point.
                    // The first move that does not grow after a peak past the origin shifts the
                    // origin to that peak.
                    // Example: down at 100, moves to 110, 120, 118 give deltaX 10, 20, then -2.
                    if (pendingX < currentX) {
                        pendingX = currentX
                    } else if (pendingX > downX) {
                        downX = pendingX
                        pendingX = currentX
                    }
                    if (pendingY < currentY) {
                        pendingY = currentY
                    } else if (pendingY > downY) {
                        downY = pendingY
                        pendingY = currentY
                    }
                    deltaX = currentX - downX
                    deltaY = currentY - downY
                    // The dominant axis wins. Equal deltas go to the vertical branch.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (Math.abs(deltaX) > swipeThreshold) {
                            // Only horizontal swipes set this flag, so isSwipeComplete ignores
                            // vertical ones.
                            horizontalSwipe = true
                            if (deltaX > 0) {
                                compositeCallback.onSwipeRight(downEvent!!)
                            } else {
                                compositeCallback.onSwipeLeft(downEvent!!)
                            }
                            swipeStarted = true
                        }
                    } else {
                        if (Math.abs(deltaY) > swipeThreshold) {
                            if (deltaY > 0) {
                                compositeCallback.onSwipeDown(downEvent!!)
                            } else {
                                compositeCallback.onSwipeUp(downEvent!!)
                            }
                            swipeStarted = true
                        }
                    }
                    true
                }
            }
            MotionEvent.ACTION_UP -> {
                // pendingX/Y and horizontalSwipe are left as they are until the next ACTION_DOWN.
                swipeStarted = false
                downX = 0f
                downY = 0f
                false
            }
            else -> {
                false
            }
        }
    }

    /**
     * Add swipe callback in composite. Handle swipe event for left part on screen.
     */
    fun addSwipeCallback(swipeCallback: SwipeCallbacks) {
        // This callback receives swipes that start in the left half of the bounds.
        compositeCallback.addPrimaryCallback(swipeCallback)
    }

    /**
     * Set swipe callback in composite. Handle swipe event for right part on screen.
     */
    fun removeSwipeCallback(swipeCallback: SwipeCallbacks) {
        // Sets the right-half callback, replacing any earlier one.
        compositeCallback.addSecondaryCallback(swipeCallback)
    }

    private interface InternalSwipeListener {

    }

    private class InnerSwipeListener : InternalSwipeListener {
        private var callbacks: SwipeCallbacks? = null
        private val bounds = Rect()

        fun setCallbacks(callbacks: SwipeCallbacks) {
            this.callbacks = callbacks
        }

        fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            bounds.set(left, top, right, bottom)
        }

        fun onSwipeRight(event: MotionEvent) {
            if (bounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
                callbacks?.onSwipeRight()
            }
        }

        fun onSwipeLeft(event: MotionEvent) {
            if (bounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
                callbacks?.onSwipeLeft()
            }
        }

        fun onSwipeUp(event: MotionEvent) {
            if (bounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
                callbacks?.onSwipeUp()
            }
        }

        fun onSwipeDown(event: MotionEvent) {
            if (bounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
                callbacks?.onSwipeDown()
            }
        }
    }

    private class CompositeSwipeCallback : InternalSwipeListener {
        private var primaryListener:InnerSwipeListener = InnerSwipeListener()
        private var secondaryListener:InnerSwipeListener = InnerSwipeListener()

        fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            // Splits at the midpoint, e.g. bounds 100..900 give 100..500 and 500..900. Rect.contains
            // excludes the right edge, so x 500 falls only in the second half.
            primaryListener.setBounds(left, top, (left + right) / 2, bottom)
            secondaryListener.setBounds((left + right) / 2, top, right, bottom)
        }

        fun addPrimaryCallback(swipeCallback: SwipeCallbacks) {
            primaryListener.setCallbacks(swipeCallback)
        }

        fun addSecondaryCallback(swipeCallback: SwipeCallbacks) {
            secondaryListener.setCallbacks(swipeCallback)
        }

        fun onSwipeRight(event: MotionEvent) {
            // Both halves are tried. Their bounds do not overlap, so at most one fires.
            primaryListener.onSwipeRight(event)
            secondaryListener.onSwipeRight(event)
        }

        fun onSwipeLeft(event: MotionEvent) {
            primaryListener.onSwipeLeft(event)
            secondaryListener.onSwipeLeft(event)
        }

        fun onSwipeUp(event: MotionEvent) {
            primaryListener.onSwipeUp(event)
            secondaryListener.onSwipeUp(event)
        }

        fun onSwipeDown(event: MotionEvent) {
            primaryListener.onSwipeDown(event)
            secondaryListener.onSwipeDown(event)
        }
    }

    companion object {
        /**
         * Threshold in event pixels. It sits in the companion, so it is shared by all instances.
         */
        private var swipeThreshold = 15
    }
}
