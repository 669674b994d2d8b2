/*
 * Turns a letter into a TextDrawable with a fixed size and text style. Color, typeface and sizes
 * are read from resources once, when the factory is built. Each call to createDrawable then makes
 * a new Paint from those stored values and sets the drawable's bounds.
 */
package ru.pelraro.ui.addressbook.header

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.view.TextDrawable
import ru.pelraro.uikit.utils.TypeFaceUtil
import ru.pelraro.uikit.view.FontTextView
import ru.pelraro.uikit.view.Fonts

class LetterDrawableFactoryImpl(context: Context) : LetterDrawableFactory {

    private val textColor = ContextCompat.getColor(context, R.color.text)

    /**
     * The font file is looked up once here and reused for every Paint this factory creates.
     */
    private val typeface = loadTypeface(Fonts.FONT_ROBOTO_MEDIUM, context)

    private val width = context.resources.getDimensionPixelSize(R.dimen.letter_width)

    private val height = context.resources.getDimensionPixelSize(R.dimen.letter_height)

    private val textSize = context.resources.getDimensionPixelSize(R.dimen.letter_text_size)

    override fun createDrawable(letter: String): TextDrawable {
        // Each drawable gets its own Paint, so changing one drawable's paint leaves the others
        // unchanged.
        val drawable = TextDrawable(letter, createPaint())
        // The bounds start at the origin, so a caller positions the drawable by translating the
        // canvas before drawing it.
        drawable.setBounds(0, 0, width, height)

        return drawable
    }

    private fun loadTypeface(fonts: Fonts, context: Context): Typeface {
        return TypeFaceUtil.getTypeface(context, "fonts/" + FontTextView.getFontFileName(fonts))
    }

    private fun createPaint(): Paint {
        val textPaint = Paint()
        textPaint.color = textColor
        textPaint.textSize = textSize.toFloat()
        textPaint.typeface = typeface
        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.LEFT

        return textPaint
    }

}
