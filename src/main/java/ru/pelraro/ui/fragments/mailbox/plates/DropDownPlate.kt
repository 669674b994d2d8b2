/*
 * Base for plates that open and close by animating the height of their container while sliding and
 * fading a set of views. animatePlate picks a direction and starts a 200 ms height animation
 * through runAnimation. It then shows or hides the content view and moves the views from
 * getAnimatedViews in step. The animating flag is set before a run and cleared by the listener at
 * its end, so calls during a run do nothing. Subclasses learn of the end through onExpanded or
 * onCollapsed, and findCachedView keeps looked-up child views by id.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

import com.my.mail.R

import java.util.HashMap

abstract class DropDownPlate(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : AbstractPlate(context, attrs, defStyleAttr) {

    /**
     * Pixel height the container shrinks to on collapse; subclasses may return another value by
     * overriding getContentHeight.
     */
    private val contentHeight = resources.getDimensionPixelSize(R.dimen.mail_view_plate_main_content_height)

    protected open fun getContentHeight() = contentHeight

    override fun hide() {
        animatePlate(AnimationDirection.EXPAND)
    }

    override fun show() {
        animatePlate(AnimationDirection.COLLAPSE)
    }

    /**
     * Runs the expand animation when isExpanded() returns true, without going through the
     * animating guard, so the container grows to the height its content measures now.
     */
    protected fun expandIfNeeded() {
        if (isExpanded()) {
            runAnimation(createExpandAnimation(), AnimationDirection.EXPAND)
        }
    }

    private fun animatePlate(direction: AnimationDirection) {
        // A second call while a run is under way is dropped, so two height animations never
        // overlap; the flag is cleared only in onAnimationEnd.
        if (animating) return
        animating = true
        when (direction) {
            AnimationDirection.EXPAND -> {
                runAnimation(createExpandAnimation(), direction)
                getContentView().visibility = View.VISIBLE
                animateViews(0f)
                animateArrow(-180f)
            }
            AnimationDirection.COLLAPSE -> {
                runAnimation(createCollapseAnimation(), direction)
                getContentView().visibility = View.GONE
                animateViews(-1 * resources.getDimension(R.dimen.mail_view_plate_animation_offset_for_content))
                animateArrow(180f)
            }
        }
    }

    private fun runAnimation(animation: Animation, direction: AnimationDirection) {
        animation.duration = 200L
        animation.interpolator = getInterpolator()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                animating = false
                when (direction) {
                    AnimationDirection.EXPAND -> onExpanded()
                    AnimationDirection.COLLAPSE -> onCollapsed()
                }
            }
        })
        startAnimation(animation)
    }

    /**
     * Measures the container at its current width with unbounded height, then grows it from its
     * current height toward the measured one. With height 120 and measured 300, interpolated time
     * 0.5 gives 120 + 90 = 210. At time 1 the height becomes WRAP_CONTENT, so later content
     * changes still resize the container.
     */
    private fun createExpandAnimation(): Animation {
        // Largest size a measure spec can hold, so the content is measured at its full height
        getContainer().measure(
                View.MeasureSpec.makeMeasureSpec(getContainer().width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                        (1 shl 30) - 1, View.MeasureSpec.AT_MOST))
        val initialHeight = getContainer().height
        val measuredHeight = getContainer().measuredHeight

        return object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                getContainer().layoutParams.height = if (interpolatedTime >= 1f) ViewGroup.LayoutParams.WRAP_CONTENT else initialHeight + ((measuredHeight - initialHeight) * interpolatedTime).toInt()
                getContainer().requestLayout()
            }
        }
    }

    protected open fun onExpanded() {}
    protected open fun onCollapsed() {}

    /**
     * Shrinks from the last measured height toward getContentHeight(). With measured 300 and
     * content height 120, time 0.5 gives 300 - 90 = 210 and time 1 gives 120. Unlike the expand
     * path, the final height stays a fixed number.
     */
    protected open fun createCollapseAnimation(): Animation {
        val measuredHeight = getContainer().measuredHeight
        return object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                getContainer().layoutParams.height = measuredHeight - (interpolatedTime * (measuredHeight - getContentHeight())).toInt()
                getContainer().requestLayout()
            }
        }
    }

    private fun animateViews(translationY: Float) {
        // A zero offset stands for the expanded state, so the views become opaque; the negative
        // collapse offset fades them out while they slide up.
        val alpha = if (translationY >= 0) 1f else 0f
        getAnimatedViews().forEach {
            // Uses the same 200 ms duration and interpolator as the height animation, so both
            // finish together.
            it.animate()
                    .translationY(translationY)
                    .alpha(alpha)
                    .setInterpolator(getInterpolator())
                    .setDuration(200L)
        }
    }

    private enum class AnimationDirection {
        EXPAND, COLLAPSE
    }

    private var animating = false

    abstract fun getAnimatedViews(): Array<View>

    private var viewCache: HashMap<Int, View>? = null
    /**
     * The map is created on first use and each id is looked up once. A null result is stored too,
     * but get returns null for it, so that id is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var result = viewCache!![id]
        if (result == null) {
            result = findViewById(id)
            viewCache!![id] = result
        }

        return result
    }
}
