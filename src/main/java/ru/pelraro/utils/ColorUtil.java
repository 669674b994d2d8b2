package ru.pelraro.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Colours as the HTML of a message spells them.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * The colour resource as "#RRGGBB" (its alpha dropped), for a font tag in a string resource.
     */
    public static String resolveColor(Context context, @ColorRes int colorRes) {
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, colorRes));
    }
}
