/*
 * Replaces a span of text with a reminder date label drawn in two colours: the prefix in the given
 * colour and the time in the action contrast tint. dateTexts holds variants of the label. The
 * reserved width is always that of the first variant, while drawing uses the first variant that
 * fits the canvas width, or the last if none fits. Font metrics are copied from the paint so the
 * line keeps the height of the surrounding text.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.my.mail.R
import kotlin.math.roundToInt

class RemindDateAdjustSpan(private val context: Context,
                           private val dateTexts: Sequence<ShowRes>,
                           private val color: Int) : ReplacementSpan() {

    /**
     * Width counts prefix and time together, rounded to whole pixels.
     */
    data class ShowRes(val prefix: String, val time: String) {

        fun measureWidth(paint: Paint): Int {
            val text = prefix + time
            return paint.measureText(text).roundToInt()
        }
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.also { copyFontMetrics(it, paint.fontMetricsInt) }
        // dateTexts must hold at least one entry, since first() throws on an empty sequence.
        return dateTexts.first().measureWidth(paint)
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // Use the first text that fits into the canvas width, otherwise the last one
        val res = dateTexts.firstOrNull { it.measureWidth(paint) <= canvas.width } ?: dateTexts.last()
        paint.color = color
        canvas.drawText(res.prefix, x, y.toFloat(), paint)

        paint.color = resolveColor(R.color.action_contrast_tint)
        // The time starts where the prefix ends, measured with the same paint; for example, a 40
        // px prefix drawn at x = 10 puts the time at x = 50.
        val timeOffset = paint.measureText(res.prefix)
        canvas.drawText(res.time, x + timeOffset, y.toFloat(), paint)
    }

    private fun resolveColor(@ColorRes colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }

    private fun copyFontMetrics(target: Paint.FontMetricsInt, source: Paint.FontMetricsInt) {
        target.leading = source.leading
        target.top = source.top
        target.bottom = source.bottom
        target.ascent = source.ascent
        target.descent = source.descent
    }
}
