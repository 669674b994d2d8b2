/*
 * Draws one translucent filled circle and animates it. animateAppearance grows the radius from 0
 * to maxRadius while sliding the center from the start point to the target point, then calls the
 * listener. offsetCenter moves the center vertically, either at once or animated. isVisible and
 * isGrowing report the radius state.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.my.mail.R
import ru.pelraro.ui.fragments.tutorial.doOnEnd
import kotlin.math.roundToInt

class BackgroundPromoCircleView(context: Context) : View(context, null, 0) {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.contrast_primary)
        alpha = 224
    }
    private val center = Point()
    private var maxRadius: Int = 0
    /**
     * Int.MIN_VALUE marks that no appearance has started, so isVisible stays false until
     * animateAppearance sets the radius to 0.
     */
    private var radius: Int = Int.MIN_VALUE
    var listener: AnimationListener? = null

    fun offsetCenter(offset: Int, animated: Boolean, duration: Long) {
        if (!animated) {
            center.offset(0, offset)
            invalidate()
        } else {
            // Animates from the y at call time and keeps whatever x the center has on each frame.
            val valueAnimator = ValueAnimator.ofInt(center.y, center.y + offset).apply {
                this.duration = duration
                interpolator = FastOutSlowInInterpolator()
                addUpdateListener {
                    center.set(center.x, it.animatedValue as Int)
                    invalidate()
                }
            }
            valueAnimator.start()
        }
    }

    fun animateAppearance(startX: Int, startY: Int, centerX: Int, centerY: Int, maxRadius: Int, duration: Long) {
        this.maxRadius = maxRadius
        center.set(startX, startY)
        val offsetVertical = centerY - startY
        val offsetHorizontal = centerX - startX
        radius = 0
        val va = ValueAnimator.ofInt(0, maxRadius).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                radius = it.animatedValue as Int
                val fraction = it.animatedFraction
                // The center moves by the same eased fraction as the radius; e.g. start (0,100)
                // and target (200,300) give center (100,200) at fraction 0.5.
                center.set(startX + (fraction * offsetHorizontal).roundToInt(),
                        startY + (fraction * offsetVertical).roundToInt())
                invalidate()
            }
            doOnEnd {
                listener?.onAnimationEnd()
            }
        }
        va.start()
    }

    /**
     * Also true before any appearance, since Int.MIN_VALUE is below the initial maxRadius of 0.
     */
    fun isGrowing() = radius < maxRadius

    fun isVisible() = radius >= 0

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(center.x.toFloat(), center.y.toFloat(), radius.toFloat(), paint)
    }

    interface AnimationListener {
        fun onAnimationEnd()
    }
}
