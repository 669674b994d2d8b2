/*
 * Draws a text view with a dashed, rounded-rectangle outline on top of its text. Dash lengths,
 * stroke width and corner radius are read from dimension resources once, at construction.
 * setBorderColor changes the paint and requests a redraw. Each onDraw lets the text view draw
 * first, then strokes the border.
 */
package ru.pelraro.portal.apps.bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

import ru.pelraro.portal.kit.R

class TextViewWithDashedBorder
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val barInterval = context.resources.getDimension(R.dimen.f)
    private val barWidth = context.resources.getDimension(R.dimen.e)
    private val strokeWidth = context.resources.getDimension(R.dimen.g)
    private val borderPaint =
            Paint().apply {
                style = Paint.Style.STROKE
                strokeJoin = Paint.Join.ROUND
                strokeWidth = this@TextViewWithDashedBorder.strokeWidth
                strokeCap = Paint.Cap.ROUND
                // The first interval (barInterval) is the length of each drawn dash and the second
                // (barWidth) is the gap between dashes, starting at phase 0.
                pathEffect = DashPathEffect(floatArrayOf(barInterval, barWidth), 0.0f)
            }
    // A stroke is centered on its path, so the rectangle is inset by half the width; with a stroke
    // of 2 the rectangle runs from 1 to width - 1, and the whole stroke stays inside the view.
    private val strokeInset = strokeWidth / 2
    private val cornerRadius = context.resources.getDimension(R.dimen.d)
    // Reused and reset on every draw, so onDraw allocates no new rectangle.
    private val borderRect = RectF()

    fun setBorderColor(@ColorInt color: Int) {
        borderPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = 0f + strokeInset
        val top = 0f + strokeInset
        val right = width - strokeInset
        val bottom = height - strokeInset
        borderRect.set(left, top, right, bottom)
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint)
    }
}
