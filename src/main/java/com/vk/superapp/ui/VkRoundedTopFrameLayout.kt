/*
 * Gives this frame rounded corners by letting the children draw first and then drawing
 * corner-shaped paths with a CLEAR paint, which erases those pixels. The top-left path does not
 * depend on size and is built lazily. The other three paths are rebuilt in onSizeChanged, so draw
 * skips a pair of corners until it has seen a non-zero size. sides chooses which pairs are cut.
 */
package com.vk.superapp.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.vk.core.util.Screen

class VkRoundedTopFrameLayout : FrameLayout {

    enum class CornerSide {
        TOP, BOTTOM
    }

    /**
     * The default setter does not invalidate the view, so a change only shows on the next redraw.
     */
    var sides: Set<CornerSide> = setOf(CornerSide.TOP)

    private companion object {
        // Every corner path uses this value, Screen.dp(20) as a float, for its arc bounds.
        val RADIUS = Screen.dp(20).toFloat()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * These stay null until the view first gets a non-zero size, and draw checks for null before
     * using them.
     */
    private var topRightPath: Path? = null
    private var bottomLeftPath: Path? = null
    private var bottomRightPath: Path? = null

    /**
     * The arc's oval is a RADIUS-by-RADIUS square, so the curve runs from (0, RADIUS/2) to
     * (RADIUS/2, 0). Closing back to (0, 0) fills the sliver outside the curve, while the first
     * moveTo/lineTo pair is a separate contour with no area.
     */
    private fun getLeftCornerPath() = Path().apply {
        moveTo(0f, 0f)
        lineTo(0F, RADIUS)
        addArc(RectF(0F, 0F, RADIUS, RADIUS), 180f, 90f)
        lineTo(0f, 0f)
    }

    private val ltPath by lazy(this::getLeftCornerPath)

    private val cornerPaint = Paint().apply {
        isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        color = Color.TRANSPARENT
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        if (CornerSide.TOP in sides && topRightPath != null) {
            canvas?.drawPath(ltPath, cornerPaint)
            canvas?.drawPath(topRightPath!!, cornerPaint)
        }

        if (CornerSide.BOTTOM in sides) {
            // The local copy lets Kotlin smart-cast the mutable property to non-null.
            val bottomLeftPath = bottomLeftPath
            if (bottomLeftPath != null && bottomRightPath != null) {
                canvas?.drawPath(bottomLeftPath, cornerPaint)
                canvas?.drawPath(bottomRightPath!!, cornerPaint)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // When either dimension is zero, the previous paths are kept, or none if none were built
        // yet.
        if (w == 0 || h == 0) return
        // Only the path tied to the changed dimension is rebuilt. width already equals w here,
        // because the frame is updated before this callback.
        if (w != oldw) {
            topRightPath = Path().apply {
                moveTo(width.toFloat(), 0f)
                lineTo(width - RADIUS, 0f)
                addArc(RectF(width - RADIUS, 0f, width.toFloat(), RADIUS), 270f, 90f)
                lineTo(width.toFloat(), 0f)
            }
        }
        if (h != oldh) {
            bottomLeftPath = Path().apply {
                moveTo(0f, height.toFloat())
                lineTo(RADIUS, height.toFloat())
                addArc(RectF(0f, height - RADIUS, RADIUS, height.toFloat()), 90f, 90f)
                lineTo(0f, height.toFloat())
            }
        }
        // The bottom-right path depends on both sizes, so it is rebuilt when either changes. For
        // example, going from 300x200 to 300x400 rebuilds both bottom paths but keeps top-right.
        if (w == oldw && h == oldh) return
        bottomRightPath = Path().apply {
            moveTo(width.toFloat(), height.toFloat())
            lineTo(width.toFloat(), height - RADIUS)
            addArc(
                RectF(width - RADIUS, height - RADIUS, width.toFloat(), height.toFloat()),
                0f,
                90f
            )
            lineTo(width.toFloat(), height.toFloat())
        }
    }
}
