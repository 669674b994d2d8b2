/*
 * A FrameLayout that shows one chosen child as a circle. After drawing that child, it erases
 * everything outside the largest circle that fits in the child's bounds. It can then draw a ring
 * along the inside edge of that circle. setView swaps the child and the ring's width and color.
 */
package com.vk.auth.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.vk.superapp.utils.styledSak

/**
 * View, make view circled with extra space around
 */
class AuthCircleView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(ctx.styledSak(), attrs, defStyleAttr) {

    private var circledView: View? = null
    /**
     * The inverse fill type makes the circle path cover everything outside the circle, so drawing
     * it erases the corners. This also erases anything drawn earlier outside the circle.
     */
    private val clipPath = Path().apply { fillType = Path.FillType.INVERSE_EVEN_ODD }
    private val clearPaint = Paint().apply {
        isAntiAlias = true
        // SRC mode with a transparent color writes transparent pixels instead of blending. The
        // software layer set in init gives the view its own bitmap for this to clear.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        color = Color.TRANSPARENT
    }
    private val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val r = super.drawChild(canvas, child, drawingTime)
        if (child == circledView) {
            val cx = (child.left + child.right) / 2f
            val cy = (child.top + child.bottom) / 2f
            // Worked example: a child at 0,0 sized 200x120 gives cx 100, cy 60 and radius 60.
            val radius = Math.min(child.width, child.height) / 2f
            clipPath.reset()
            clipPath.addCircle(cx, cy, radius, Path.Direction.CW)
            canvas.drawPath(clipPath, clearPaint)
            // The radius is reduced by half the stroke width so the ring lies inside the circle.
            // For example, radius 60 and stroke 4 draw at 58, covering 56 to 60.
            canvas.drawCircle(cx, cy, radius - strokePaint.strokeWidth / 2, strokePaint)
        }
        return r
    }

    /**
     * Set view that needs to make circled
     */
    fun setView(view: View, strokeWidth: Float = 0f, color: Int = Color.TRANSPARENT) {
        // Only the previous circled view is removed; other children stay.
        circledView?.also { removeView(it) }
        circledView = view
        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = color
        // Index 0 draws this view first, so children drawn after it are not erased by the clear.
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

}
