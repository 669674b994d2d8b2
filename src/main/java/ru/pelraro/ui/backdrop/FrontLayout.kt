/*
 * Front panel view that passes drawing and layout bounds to a drawing delegate, lets the behavior
 * settle on every finger lift, and tracks status bar height from window insets. A flag set through
 * setInterceptPending takes the next down, move or up event away from the children once. While
 * offsetLocked is set, vertical offset calls are ignored. Translation survives recreation through
 * SavedState.
 */
package ru.pelraro.ui.backdrop

import android.content.Context
import android.graphics.Canvas
import android.os.Parcelable
import android.util.AttributeSet
import android.view.AbsSavedState
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.core.view.ViewCompat

class FrontLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var behavior: BackDropBehavior? = null
    private var fadeDelegate: FadeBackDropDelegate? = null

    private var drawingDelegate: DrawingDelegate? = null

    private var touchReleased: Boolean = false
    private var interceptPending: Boolean = false
    private var offsetLocked: Boolean = false

    var statusBarHeight = 0
        private set
    init {
        setWillNotDraw(false)
        clipToOutline = true
        // Starts from the platform status_bar_height dimension until onApplyWindowInsets replaces
        // it with the real top inset.
        statusBarHeight = getResources().getDimensionPixelSize(
                getResources().getIdentifier("status_bar_height", "dimen", "android"))

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            // Every ACTION_UP lets the behavior settle, so setBehavior must have run before any
            // touch, or the non-null assertion throws.
            behavior!!.settle()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDraw(canvas: Canvas) {
        drawingDelegate?.drawFront(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        drawingDelegate?.onFrontLayout(left, top, right, bottom)
    }

    fun setDrawingDelegate(drawingDelegate: DrawingDelegate) {
        this.drawingDelegate = drawingDelegate
    }

    fun setBehavior(backDropBehavior: BackDropBehavior) {
        this.behavior = backDropBehavior
    }

    fun setFadeDelegate(fadeBackDropDelegate: FadeBackDropDelegate) {
        this.fadeDelegate = fadeBackDropDelegate
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Gives the inset height to the fade delegate and has the behavior recompute its fade,
        // then consumes the insets so children do not receive them.
        statusBarHeight = insets.systemWindowInsetTop
        fadeDelegate?.setFade(statusBarHeight.toFloat())
        behavior?.updateFadeCoefficient()
        return insets.consumeSystemWindowInsets()
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        touchReleased = (event != null && event.action == MotionEvent.ACTION_UP)
        // A pending intercept is used only once: the next down, move or up event is taken from the
        // children and the flag clears.
        if (interceptPending && ((event != null && event.action == MotionEvent.ACTION_MOVE) || touchReleased || (event != null && event.action == MotionEvent.ACTION_DOWN))) {
            interceptPending = false
            return true
        }
        return super.onInterceptTouchEvent(event)
    }

    fun setInterceptPending(intercept: Boolean) {
        behavior?.setLocked(intercept)
        // The behavior lock is always updated, but after an intercepted up event the pending flag
        // is left as it was.
        if (touchReleased) {
            return
        }
        interceptPending = intercept
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Adding to the packed spec enlarges its size part, so a 24 px status bar raises the
        // height limit by 48 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec + statusBarHeight * 2)
    }

    override fun onSaveInstanceState(): Parcelable {
        return SavedState(super.onSaveInstanceState() ?: AbsSavedState.EMPTY_STATE, getTranslationY())
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        // Applies the saved translation at once only when a finished layout exists. Otherwise it
        // waits for the next layout change and removes the listener first, so the listener runs
        // only once.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested()) {
            setTranslationY(state.translationY)
        } else {
            val that = this
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    that.translationY = state.translationY
                }
            })
        }
    }

    fun setOffsetLocked(locked: Boolean) {
        this.offsetLocked = locked
    }

    override fun offsetTopAndBottom(offset: Int) {
        // While locked, calls to move the view vertically are ignored.
        if (!offsetLocked) {
            super.offsetTopAndBottom(offset)
        }
    }
}
