package ru.pelraro.utils

import android.content.Context
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView

object ViewUtils {

    @JvmStatic
    fun ellipsizeText(textView: TextView, maxLength: Int) {
        val text = textView.text
        // The result is maxLength characters plus an ellipsis. Null or short text is left as is.
        if (text != null && text.length > maxLength) {
            textView.text = text.subSequence(0, maxLength).toString() + "\u2026"
        }
    }

    @JvmStatic
    fun getPaddingRect(view: View): Rect = Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)

    @JvmStatic
    fun applyPadding(view: View, padding: Rect) = view.setPadding(padding.left, padding.top, padding.right, padding.bottom)

    @JvmStatic
    fun dpToPx(dp: Float, context: Context) : Int =
            (dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()

    /**
     * The flag bits are cleared only when the flags share a bit with flag. For example, 0b0110
     * with flag 0b0100 gives 0b0010.
     */
    fun clearFlag(flags: Int, flag: Int): Int = flags.takeIf {
        (it and flag) != 0
    }?.and(flag.inv()) ?: flags
}
