/*
 * Two-line text view that shortens its text through SecondLineEllipsizer whenever its laid-out
 * width changes, measuring candidate strings with its own paint. Callers set text with
 * setEllipsizedText so the full string is kept for later passes.
 */
package ru.pelraro.ui.fragments.adapter.order

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import ru.pelraro.utils.SecondLineEllipsizer

class EllipsizeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : TextView(context, attrs, defStyleAttr, defStyleRes), SecondLineEllipsizer.TextMeasurer {

    private val ellipsizer: SecondLineEllipsizer = SecondLineEllipsizer(REQUIRED_SCALEX_FIRST_LINE, REQUIRED_SCALEX_DIFF, this)
    private var lastWidth = 0
    /**
     * The full, unshortened string; each width change ellipsizes from this value, not from the
     * shortened text already on screen.
     */
    private var text: String = ""

    init {
        // Limits the display to the two lines the ellipsizer plans for.
        maxLines = 2
    }

    override fun measureText(text: String): Float {
        return paint.measureText(text)
    }

    fun setEllipsizedText(text: String) {
        setText(text)
        this.text = text
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val newWidth = right - left

        // The ellipsized text depends on the width, so it is rebuilt only when the width changes
        if (lastWidth != newWidth) {
            setText(ellipsizer.ellipsize(newWidth, text))
            lastWidth = newWidth
        }
    }

    companion object {

        private const val REQUIRED_SCALEX_FIRST_LINE = 0.5f
        private const val REQUIRED_SCALEX_DIFF = 0.2f
    }

}
