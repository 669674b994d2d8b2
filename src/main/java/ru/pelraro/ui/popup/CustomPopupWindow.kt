/*
 * Wraps the caller's view in a rounded, elevated frame inside a full-size transparent root, then
 * places that frame above an anchor view and within the width of a bottom bar. showAtLocation adds
 * a one-shot layout listener. After the first layout, that listener records the root's screen
 * position, resizes the window from the bar's bounds and calls updatePosition, which sets the
 * frame's margins and can play a scale-in. Every touch goes through handleTouch, which checks the
 * anchor first, then ACTION_OUTSIDE, then the frame bounds. dismiss either scales the frame out
 * and closes when the animation ends, or closes at once, and the dismissing flag stops re-entry.
 * anchorView and bottomBar must be set before showing.
 */
package ru.pelraro.ui.popup

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import com.my.mail.R

import kotlin.math.max
import kotlin.math.min

import ru.pelraro.uikit.animation.AnimationEndListener
import ru.pelraro.util.log.Log
import ru.pelraro.utils.SdkUtils
import ru.pelraro.utils.calculateAbsoluteLocation
import ru.pelraro.utils.calculateAbsolutePointOfCenter

open class CustomPopupWindow(val context: Context): PopupWindow(context) {

    /**
     * Lateinit, so it must be assigned before any touch or layout; its screen bounds decide anchor
     * touches, and its top centre is the point the popup sits above.
     */
    protected lateinit var anchorView: View

    /**
     * Its screen rect sets the window width, the window height and the lowest edge for the popup;
     * when it is null, the layout pass logs an error and leaves the popup unpositioned.
     */
    protected var bottomBar: View? = null
    /**
     * Set true on an anchor touch, false on ACTION_OUTSIDE, and by dismissInternal; reset to false
     * when the scale-out ends.
     */
    protected var dismissAnimated: Boolean = false
    /**
     * Read only when showAtLocation builds its listener, so a change takes effect on the next
     * show.
     */
    protected var animateIn: Boolean = true
    /**
     * Pixels by which the popup's bottom is lifted above the anchor top or the bar top.
     */
    protected var verticalOffset: Int = 0

    /**
     * True from the start of the scale-out to its end; while true, dismiss does nothing, so a
     * repeat call neither restarts the animation nor closes the window early.
     */
    protected var dismissing: Boolean = false
    /**
     * Root's screen position, filled after the first layout and zero until then; index 0 shifts
     * touch x to screen coordinates, index 1 is used as the status bar height.
     */
    private val screenLocation: IntArray = intArrayOf(0, 0)
    protected val handler = Handler(Looper.getMainLooper())

    /**
     * Drives both the horizontal alignment in updatePosition and the scale pivot: CENTER centres
     * the popup on the anchor, LEFT puts its right edge there, RIGHT its left edge.
     */
    protected open val animationDirection: AnimationDirection get() = AnimationDirection.CENTER

    /**
     * Rounded rect covering the whole view; with clipToOutline it clips the content and shapes the
     * shadow.
     */
    protected open val outlineProvider = object : ViewOutlineProvider() {

        override fun getOutline(view: View, outline: Outline?) {
            val radius: Float = context.resources.getDimension(R.dimen.new_email_popup_corners_radius)
            outline?.setRoundRect(Rect(0, 0, view.width, view.height), radius)
        }
    }

    /**
     * Outside touches arrive as ACTION_OUTSIDE; a non-focusable window does not take key focus.
     */
    init {
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = false
    }

    /**
     * The listener is added before super so it sees the first layout; contentView here is the root
     * built in setContentView, so that must be called first.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        val layoutListener = PopupLayoutListener(animateIn)
        contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setTouchInterceptor(TouchListener())
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * Later code takes child 0 of the root as the inner frame, so this two-level structure must
     * stay as it is.
     */
    override fun setContentView(contentView: View?) {
        val popupView = FrameLayout(context).apply {
            id = R.id.new_email_popup_framelayout

            outlineProvider = this@CustomPopupWindow.outlineProvider
            clipToOutline = true
            elevation = context.resources.getDimension(R.dimen.new_email_popup_elevation)

            // These shadow colour properties exist only from API 28.
            if (SdkUtils.isAtLeastPie()) {

                outlineAmbientShadowColor = context.getColor(R.color.popup_ambient_shadow)
                outlineSpotShadowColor = context.getColor(R.color.popup_spot_shadow)
            }

            addView(contentView)
        }

        val rootPopupView = FrameLayout(context).apply {
            id = R.id.new_email_popup_root
            setBackgroundColor(Color.TRANSPARENT)
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)

            addView(popupView)
        }

        super.setContentView(rootPopupView)
    }

    /**
     * Animated path: it sets the flag, scales the inner frame out, reports true at once and closes
     * when the animation ends. Immediate path: it closes and reports false. While dismissing, both
     * paths are skipped.
     */
    override fun dismiss() {
        if (dismissAnimated && !dismissing) {
            dismissing = true

            val animation = createScaleAnimation(ScaleDirection.SCALE_OUT).apply {
                setAnimationListener(object : AnimationEndListener() {
                    override fun onAnimationEnd(animation: Animation?) {
                        dismissAnimated = false
                        dismissing = false
                        // Calling the base class skips this override, so the animated branch is
                        // not entered again.
                        super@CustomPopupWindow.dismiss()
                    }
                })
            }

            (contentView as ViewGroup).getChildAt(0).startAnimation(animation)
            // Runs right after the animation starts, while the window is still on screen.
            onDismissChanged(true)
        } else {
            if (!dismissing) {
                super.dismiss()
                onDismissChanged(false)
            }
        }
    }

    /**
     * Event coordinates are relative to the root, so adding screenLocation turns them into screen
     * points; with screenLocation (0, 63), y 100 becomes 163. An anchor touch is consumed and only
     * marks an animated dismiss, so closing is left to onAnchorTouched. Any other touch on the
     * root but off the frame closes the popup with animation.
     */
    fun handleTouch(event: MotionEvent): Boolean {
        val touchPoint = Point(event.x.toInt() + screenLocation[0], event.y.toInt() + screenLocation[1])
        if (isInsideAnchor(touchPoint)) {
            dismissAnimated = true
            onAnchorTouched()
            return true
        }
        if (event.action == MotionEvent.ACTION_OUTSIDE) {
            dismissAnimated = false
            onTouchCancelled()
            return false
        }
        val contentView = (contentView as ViewGroup).getChildAt(0) as FrameLayout
        val popupRect = contentView.calculateAbsoluteLocation()
        // This runs for every action (down, move, up), and dismissInternal ignores repeats while
        // the scale-out runs.
        return if (!popupRect.contains(touchPoint.x, touchPoint.y)) {
            dismissInternal(true)
            onOutsideTouched()
            true
        } else {
            false
        }
    }

    // запускает скрытие с заданным флагом анимации, если скрытие ещё не идёт
    private fun dismissInternal(animated: Boolean) {
        if (!dismissing) {
            dismissAnimated = animated
            dismiss()
        }
    }

    private fun isInsideAnchor(point: Point): Boolean {
        val anchorRect = anchorView.calculateAbsoluteLocation()
        return anchorRect.contains(point.x, point.y)
    }

    /**
     * Example with CENTER, anchor centre x 1000, width 400, margin 16, bar width 1080: the offset
     * is 800 and the right overflow is 800+400+16-1080=136, so x becomes 664. The right clamp runs
     * last, so it wins over the left margin.
     */
    fun updatePosition(bottomBarArea: Rect, animate: Boolean) {
        val layout = (contentView as ViewGroup).getChildAt(0) as FrameLayout
        val anchorLocation = anchorView.calculateAbsolutePointOfCenter()
        // Moves the point from the anchor's centre to its top centre.
        anchorLocation.offset(0, -anchorView.height / 2)

        // измеряем без ограничений по размеру
        layout.measure(0, 0)

        val centerTranslationX = when (animationDirection) {
            AnimationDirection.CENTER -> layout.measuredWidth / 2
            AnimationDirection.LEFT -> layout.measuredWidth
            AnimationDirection.RIGHT -> 0
        }

        val horizontalOffset = anchorLocation.x - centerTranslationX
        val minHorizontalMargin = dimenPx(R.dimen.new_email_popup_min_horizontal_margin)
        val bottomBarWidth = bottomBarArea.width()

        // The root's top on screen is taken as the status bar height.
        val statusBarHeight = screenLocation[1]
        var translationX = max(horizontalOffset - screenLocation[0], minHorizontalMargin)
        val rightOffset = translationX + layout.measuredWidth + minHorizontalMargin - bottomBarWidth
        if (rightOffset > 0) {
            translationX -= rightOffset
        }

        // The higher of the anchor top and the bar top, so the popup never starts below the bar.
        // Example: anchorTop 1500, height 300, status bar 63 gives a top margin of 1137.
        val anchorTop = min(anchorLocation.y, bottomBarArea.top) - verticalOffset
        var translationY = anchorTop - layout.measuredHeight - statusBarHeight

        var bottomOffset = 0
        val minMarginTop = dimenPx(R.dimen.new_email_popup_min_margin_top)
        // When there is no room above, the popup is pinned to the minimum top margin and gets a
        // bottom margin equal to the gap between anchorTop and the bar top; only API 24 adds the
        // status bar, matching the absolute window height set in the listener.
        if (translationY < minMarginTop) {
            translationY = minMarginTop
            bottomOffset = bottomBarArea.top - anchorTop
            if (isNougat()) {
                bottomOffset += statusBarHeight
            }
        }
        // Gives the frame its measured bounds right away, before the layout the new params
        // trigger.
        layout.bottom = layout.measuredHeight
        layout.right = layout.measuredWidth
        val params = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        params.setMargins(translationX, translationY, 0, bottomOffset)
        layout.layoutParams = params

        // Runs after the margins are set and before any scale-in starts.
        onLayoutUpdated()
        if (animate) {
            val animation = createScaleAnimation(ScaleDirection.SCALE_IN)
            layout.startAnimation(animation)
        }
    }

    open fun onOutsideTouched() {
    }

    open fun onTouchCancelled() {
    }

    open fun onAnchorTouched() {
    }

    open fun onLayoutUpdated() {
    }

    open fun onDismissChanged(dismissed: Boolean) {
    }

    /**
     * The pivot y is the bottom edge (1f), so the popup grows from and shrinks toward the side
     * facing the anchor. pivotX follows the alignment, for example the right edge for LEFT.
     */
    private fun createScaleAnimation(direction: ScaleDirection): Animation {
        val (startScale, endScale) = when (direction) {
            ScaleDirection.SCALE_IN -> 0f to 1f
            ScaleDirection.SCALE_OUT -> 1f to 0f
        }
        val pivotX = when (animationDirection) {
            AnimationDirection.CENTER -> 0.5f
            AnimationDirection.LEFT -> 1f
            AnimationDirection.RIGHT -> 0f
        }
        val animation = ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 1f)
        animation.duration = 150
        animation.interpolator = LinearOutSlowInInterpolator()
        return animation
    }

    private enum class ScaleDirection {
        SCALE_IN, SCALE_OUT
    }

    enum class AnimationDirection {
        CENTER, LEFT, RIGHT
    }

    /**
     * Returning true consumes the event, so PopupWindow's own outside-touch handling does not run.
     */
    private inner class TouchListener : View.OnTouchListener {

        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            return handleTouch(event)
        }
    }

    private inner class PopupLayoutListener(private val animateIn: Boolean) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removed first so it runs once per show; the layouts caused by update and
            // updatePosition do not call it again.
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Must come before updatePosition and any touch, since both read screenLocation.
            contentView.getLocationOnScreen(screenLocation)

            val bottomBarArea = bottomBar?.calculateAbsoluteLocation() ?: run {
                log.e("Bottom bar area is null!")
                return
            }
            val bottomBarWidth = bottomBarArea.width()
            val statusbarHeight = screenLocation[1]

            val topOffset = if (isNougat()) {
                //В API 24 берём абсолютную координату без вычета статусбара
                bottomBarArea.top
            } else {
                //В остальных версиях считаем координаты относительно рабочей области экрана
                bottomBarArea.top - statusbarHeight
            }
            // Sizes the window to the bar's width and a height that reaches the bar's top.
            update(bottomBarWidth, topOffset)
            updatePosition(bottomBarArea, animateIn)
        }
    }

    /**
     * True only for API 24, not 25.
     */
    private fun isNougat() = Build.VERSION.SDK_INT == Build.VERSION_CODES.N

    /**
     * Rounded to whole pixels by getDimensionPixelSize.
     */
    protected fun dimenPx(id: Int): Int {
        return context.resources.getDimensionPixelSize(id)
    }

    protected fun color(id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    companion object {
        private val log = Log.getLog(CustomPopupWindow::class.java)
    }
}
