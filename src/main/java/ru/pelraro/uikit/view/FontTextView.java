package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ru.pelraro.uikit.utils.TypeFaceUtil;

/**
 * A text view that can show its text in one of the app's own fonts.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static String getFontFileName(Fonts font) {
        return font.getFileName();
    }

    /** On: the text takes the app's regular font; off: the platform default. */
    public void setCustomFontEnabled(boolean enabled) {
        if (enabled) {
            applyFont(Fonts.ROBOTO_REGULAR_TTF);
        } else {
            setTypeface(null);
        }
    }

    /**
     * The font as applyFont takes it.
     */
    public static Fonts resolveFont(Fonts font) {
        return font;
    }

    public void applyFont(Fonts font) {
        setTypeface(TypeFaceUtil.getTypeface(getContext(), "fonts/" + getFontFileName(font)));
    }
}
