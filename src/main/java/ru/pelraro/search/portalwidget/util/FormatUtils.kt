/*
 * Formats widget text: amounts with two decimals and locale grouping, and temperatures with a
 * half-width space after the first character and a trailing degree sign.
 */
package ru.pelraro.search.portalwidget.util

import android.graphics.drawable.ShapeDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ScaleXSpan

import java.util.Locale

internal object FormatUtils {

    fun formatAmount(amount: Double): String {
        // With an English locale, 1234.5 gives 1,234.50; grouping and decimal marks follow the
        // device locale.
        return String.format(Locale.getDefault(), "%1\$,.2f", amount)
    }

    fun formatTemperature(temperature: String): CharSequence {
        // temperature must be non-empty, since substring(0, 1) throws otherwise; for example, +5
        // becomes +, space, 5, ˚.
        val spannableString = SpannableStringBuilder()
            .append(temperature.substring(0, 1))
            .append(" ")
            .append(temperature.substring(1))
            .append("˚")

        ShapeDrawable().setIntrinsicWidth(100)
        val span = ScaleXSpan(0.5f)
        // The span covers only the inserted space at index 1 and squeezes it to half its normal
        // width.
        spannableString.setSpan(span, 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

}
