/*
 * Answers questions about the current configuration and platform: the orientation, the
 * smallest-width buckets, the SDK level, and whether an activity's decor view carries the
 * fullscreen flag. Each call reads fresh values from the context, so the answers follow
 * configuration changes.
 */
package ru.pelraro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * What the device's screen is like.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isAtLeastSw600dp(Context context) {
        // smallestScreenWidthDp is the narrower side of the screen in dp, whatever the rotation,
        // so a screen 600dp wide answers true in both orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isSw720dp(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 720;
    }

    public static boolean isTablet(Context context) {
        return isAtLeastSw600dp(context);
    }

    /**
     * Themes need Android 5 (tinted drawables and status bar colours).
     */
    public static boolean isThemesUnsupported(Context context) {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * True while the activity of the context hides the status bar.
     */
    @SuppressWarnings("deprecation")
    public static boolean isSystemFullscreen(Context context) {
        // Only an activity has a window. Any other context, or an activity whose window is null,
        // reads as not fullscreen.
        if (!(context instanceof Activity) || ((Activity) context).getWindow() == null) {
            return false;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        return (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
    }
}
