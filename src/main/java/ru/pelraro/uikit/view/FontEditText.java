package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ru.pelraro.uikit.utils.TypeFaceUtil;

/**
 * An edit text that keeps the app's regular font, which a change of input type would reset.
 */
public class FontEditText extends AppCompatEditText {

    public FontEditText(Context context) {
        super(context);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyFont() {
        setTypeface(TypeFaceUtil.getTypeface(getContext(), "fonts/" + Fonts.ROBOTO_REGULAR_TTF.getFileName()));
    }
}
