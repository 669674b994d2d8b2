package ru.pelraro.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Colours the system navigation bar of an activity.
 */
public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity.getWindow() != null) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    /**
     * Sets the colour given, or the theme's own when it is 0.
     */
    public static void applyNavigationBarColor(Activity activity, int color) {
        if (color != 0) {
            setNavigationBarColor(activity, color);
            return;
        }
        android.content.res.TypedArray array = activity.obtainStyledAttributes(new int[]{android.R.attr.navigationBarColor});
        try {
            setNavigationBarColor(activity, array.getColor(0, 0));
        } finally {
            array.recycle();
        }
    }
}
