/*
 * A span that draws its stored text followed by a rounded promo badge with a star. When the text
 * being drawn equals the stored text and fits, the badge expands to also show textToAdd at 0.7 of
 * the text size. Otherwise the text is shortened with an ellipsis, and a collapsed badge with only
 * a centered star is pinned to the right edge. getSize reserves the same two widths, so the layout
 * matches the drawing. SizeDelegate turns dp sizes into pixels, and Drawer paints the badge parts
 * starting from a given x.
 */
package ru.pelraro.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.utils.ViewUtils

class PromoBadgeSpan(private val context: Context,
                     private val text: String,
                     val textToAdd: String) : ReplacementSpan() {

    /**
     * Both colors are resolved once, from the context given at construction.
     */
    private var backgroundColor: Int = ContextCompat.getColor(context, R.color.promo_view)
    private var textColor: Int = ContextCompat.getColor(context, R.color.text_inverse)

    /**
     * The expanded badge is used only for the span's own text, and only when the measured text is
     * narrower than the space left after the badge.
     */
    private fun matchesAndFits(text: CharSequence, usedSpace: Float, availableSpace: Float) = matchesText(text)
            && usedSpace < availableSpace

    private fun matchesText(text: CharSequence) = this.text == text.toString()

    override fun draw(canvas: Canvas, textActual: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int,
                      bottom: Int, paint: Paint) {
        // Measures the stored text over start..end, not textActual.
        val usedSpace = measureText(paint, this.text, start, end)
        val sizes = SizeDelegate(context)
        // The width left for text after reserving the full expanded badge. For example, on a 1000
        // px canvas with a badge total of 128 px, 872 px remain.
        val availableSpace = canvas.width - sizes.totalWidth(measureScaledExtra(paint, sizes))
        when {
            matchesAndFits(textActual, usedSpace, availableSpace) -> {
                canvas.drawText(this.text, start, end, x, y.toFloat(), paint)
                // The badge begins right after the drawn text. Drawer adds leftInset on top of
                // this x.
                Drawer(context, canvas, paint, top, bottom, x + usedSpace, y, sizes).apply {
                    drawBadgeWithExtra()
                    drawStar(false)
                    drawText()
                }
            }
            else -> {
                // The fallback reserves only leftInset + collapsedWidth, enough for the collapsed
                // badge.
                val availableSpaceLimit = canvas.width - SizeDelegate(context).minimumWidth
                val candidateText = when {
                    usedSpace < availableSpaceLimit -> this.text
                    else -> reduceText(paint, availableSpaceLimit, this.text)
                }
                canvas.drawText(candidateText, start, candidateText.length, x, y.toFloat(), paint)
                // At density 1 the limit is 1000 − 33 = 967 on a 1000 px canvas, so the collapsed
                // badge spans 983..1000 and ends at the canvas edge.
                Drawer(context, canvas, paint, top, bottom, availableSpaceLimit.toFloat(), y, sizes).apply {
                    drawBadge()
                    drawStar(true)
                }
            }
        }
    }

    private fun measureScaledExtra(paint: Paint, sizes: SizeDelegate): Float {
        // Scales a copy of the paint, so the paint used for the main text keeps its size.
        val scaledPaint = Paint(paint).also { it.textSize = it.textSize * sizes.textScale }
        return measureText(scaledPaint, textToAdd, 0, textToAdd.length)
    }

    // Longest prefix followed by an ellipsis that is narrower than maxWidth, or an empty string
    private fun reduceText(paint: Paint,
                           maxWidth: Int,
                           text: CharSequence) = (text.length - 1 downTo 1)
            .asSequence()
            .map { "${text.subSequence(0, it)}\u2026" }
            .firstOrNull { measureText(paint, it, 0, it.length) < maxWidth }
            ?: ""

    override fun getSize(paint: Paint, textActual: CharSequence, start: Int, end: Int,
                         fontMetricsInt: Paint.FontMetricsInt?): Int {
        // Copies the paint's own metrics into the supplied holder, so the line height is that of
        // plain text.
        val paintFm = paint.fontMetricsInt
        fontMetricsInt?.apply {
            copyFontMetrics(this, paintFm)
        }
        val size = measureText(paint, this.text, start, end)
        val sizes = SizeDelegate(context)
        // Mirrors draw: the full expanded width when the text matches, otherwise the minimum
        // width. Unlike draw, it does not check whether the text fits.
        val additionalSize = when {
            matchesText(textActual) -> sizes.totalWidth(measureScaledExtra(paint, sizes)).toInt()
            else -> SizeDelegate(context).minimumWidth
        }
        return size.toInt() + additionalSize
    }

    private fun copyFontMetrics(fontMetricsInt: Paint.FontMetricsInt, metrics: Paint.FontMetricsInt) {
        fontMetricsInt.apply {
            leading = metrics.leading
            top = metrics.top
            bottom = metrics.bottom
            ascent = metrics.ascent
            descent = metrics.descent
        }
    }

    /**
     * At density 2: leftInset 32, collapsedWidth 34, cornerRadius 16, iconGap 10, iconSize 22,
     * textGap 8. So expandedWidth(40) = 10 + 22 + 8 + 40 + 16 = 96 and totalWidth(40) = 128.
     */
    private class SizeDelegate(private val context: Context) {

        val leftInset = dpToPx(16f)
        val collapsedWidth = dpToPx(17f)
        val minimumWidth get() = leftInset + collapsedWidth
        val cornerRadius = dpToPx(8f)
        /**
         * Integer division, so for example 32 * 2 / 3 truncates to 21.
         */
        val iconGap = cornerRadius * 2 / 3
        val iconSize = dpToPx(11f)
        val textGap = dpToPx(4f)
        val baselineOffset = dpToPx(2f)
        /**
         * The same factor is used to measure textToAdd and to draw it, so the reserved width
         * matches the drawn width.
         */
        val textScale = 0.7f

        fun expandedWidth(extraTextWidth: Float) = iconGap + iconSize + textGap + extraTextWidth + cornerRadius

        fun totalWidth(extraTextWidth: Float) = leftInset + expandedWidth(extraTextWidth)

        fun dpToPx(value: Float): Int = ViewUtils.dpToPx(value, context)
    }

    private inner class Drawer(private val context: Context,
                               private val canvas: Canvas,
                               private val paint: Paint,
                               private val top: Int,
                               private val bottom: Int, x: Float,
                               private val baseline: Int,
                               private val sizes: SizeDelegate) {

        /**
         * Every badge part is positioned from this x, which includes the gap between the text and
         * the badge.
         */
        private val startX = x + sizes.leftInset
        private val innerHeight get() = bottom - top

        fun drawBadgeWithExtra() {
            val extraWidth = measureScaledExtra(paint, sizes)
            paint.color = backgroundColor
            // Centers a band collapsedWidth tall inside top..bottom. The collapsed badge is
            // therefore square, with corners rounded at cornerRadius.
            val inset = (innerHeight - sizes.collapsedWidth) / 2
            val bounds = RectF(startX, (top + inset).toFloat(),
                    startX + sizes.expandedWidth(extraWidth), (bottom - inset).toFloat())
            canvas.drawRoundRect(bounds,
                    sizes.cornerRadius.toFloat(), sizes.cornerRadius.toFloat(), paint)
        }

        fun drawBadge() {
            paint.color = backgroundColor
            val inset = (innerHeight - sizes.collapsedWidth) / 2
            val bounds = RectF(startX, (top + inset).toFloat(),
                    startX + sizes.collapsedWidth, (bottom - inset).toFloat())
            canvas.drawRoundRect(bounds,
                    sizes.cornerRadius.toFloat(), sizes.cornerRadius.toFloat(), paint)
        }

        fun drawStar(centered: Boolean) {
            paint.color = textColor
            val starIcon = drawableToBitmap(context, R.drawable.ic_star_promo_small)
            // The icon is turned into a bitmap and scaled again on every draw call.
            val scaledIcon = Bitmap.createScaledBitmap(starIcon, sizes.iconSize, sizes.iconSize, true)
            val inset = (innerHeight - sizes.iconSize) / 2
            when {
                centered -> {
                    // Centered horizontally in the collapsed badge. In the expanded badge the icon
                    // sits iconGap from its left edge.
                    canvas.drawBitmap(scaledIcon, startX + (sizes.collapsedWidth - sizes.iconSize) / 2,
                            inset + top.toFloat(), paint)
                }
                else -> {
                    canvas.drawBitmap(scaledIcon, startX + sizes.iconGap, inset + top.toFloat(),
                            paint)
                }
            }

        }

        fun drawText() {
            paint.color = textColor
            // Changes the color and text size of the paint passed to draw. drawText runs last in
            // the apply block, so the earlier parts use the unscaled size.
            paint.textSize = paint.textSize * sizes.textScale
            val textX = startX + sizes.iconGap + sizes.iconSize + sizes.textGap
            // Places textToAdd 2 dp above the main text's baseline.
            val textY = (baseline - sizes.baselineOffset).toFloat()

            canvas.drawText(textToAdd, 0, textToAdd.length, textX, textY, paint)
        }
    }

    companion object {

        fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int) =
                paint.measureText(text, start, end)

        fun drawableToBitmap(context: Context, resId: Int): Bitmap {
            // The !! throws if the resource gives no drawable. The bitmap takes the drawable's
            // intrinsic size.
            val d = ContextCompat.getDrawable(context, resId)!!
            val bitmap = Bitmap.createBitmap(d.intrinsicWidth, d.intrinsicHeight,
                    Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            d.setBounds(0, 0, canvas.width, canvas.height)
            d.draw(canvas)
            return bitmap
        }
    }
}
