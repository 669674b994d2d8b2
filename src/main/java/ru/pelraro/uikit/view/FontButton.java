/*
 * A button that sets its label in the medium font from the assets, which TypeFaceUtil loads once
 * and then caches.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import ru.pelraro.uikit.utils.TypeFaceUtil;

/**
 * A button whose label is set in the app's medium font.
 */
public class FontButton extends AppCompatButton {

    public FontButton(Context context) {
        this(context, null);
    }

    public FontButton(Context context, AttributeSet attrs) {
        // Passes buttonStyle so that the usual button look applies.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The path is the fonts folder plus the file name from the enum. If the asset is missing,
        // the button gets the default typeface.
        setTypeface(TypeFaceUtil.getTypeface(context, "fonts/" + Fonts.FONT_ROBOTO_MEDIUM.getFileName()));
    }
}
