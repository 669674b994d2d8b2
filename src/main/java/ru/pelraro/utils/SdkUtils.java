package ru.pelraro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.WindowManager;

/**
 * What the running Android version supports.
 */
public final class SdkUtils {

    private SdkUtils() {
    }

    private static boolean atLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public static boolean isAtLeastM() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean isAtLeastMarshmallow() {
        return isAtLeastM();
    }

    public static boolean hasMarshmallow() {
        return isAtLeastM();
    }

    public static boolean isMarshmallowOrHigher() {
        return isAtLeastM();
    }

    public static boolean isMarshmallowOrLater() {
        return isAtLeastM();
    }

    /**
     * Permissions are asked at run time from Android 6.
     */
    public static boolean isRuntimePermissionsSupported() {
        return isAtLeastM();
    }

    public static boolean hasRuntimePermissions() {
        return isRuntimePermissionsSupported();
    }

    public static boolean isAtLeastO() {
        return atLeast(Build.VERSION_CODES.O);
    }

    public static boolean isAtLeastOreo() {
        return isAtLeastO();
    }

    public static boolean isOreoOrLater() {
        return isAtLeastO();
    }

    /**
     * From Android 8 a background app may not start services.
     */
    public static boolean isBackgroundStartRestricted() {
        return isAtLeastO();
    }

    public static boolean isAtLeastPie() {
        return atLeast(Build.VERSION_CODES.P);
    }

    public static boolean isAtLeastQ() {
        return atLeast(Build.VERSION_CODES.Q);
    }

    public static boolean isAndroidQ() {
        return isAtLeastQ();
    }

    public static boolean isAndroidQOrHigher() {
        return isAtLeastQ();
    }

    /**
     * From Android 10 apps see only their own files in shared storage.
     */
    public static boolean isScopedStorageEnabled() {
        return isAtLeastQ();
    }

    /**
     * From Android 10 the subscriber id needs a privileged permission.
     */
    public static boolean isSubscriberIdRestricted() {
        return isAtLeastQ();
    }

    /**
     * The system's dark theme setting exists from Android 10.
     */
    public static boolean isSystemNightModeSupported() {
        return isAtLeastQ();
    }

    /**
     * A dark theme that follows the system or the time of day: from Android 10.
     */
    public static boolean isAutoDarkThemeSupported() {
        return isSystemNightModeSupported();
    }

    /**
     * Media queries with a Bundle (limit and sort) from Android 11.
     */
    public static boolean isImageQueryBundleSupported() {
        return atLeast(Build.VERSION_CODES.R);
    }

    public static boolean isVideoQueryBundleSupported() {
        return atLeast(Build.VERSION_CODES.R);
    }

    /**
     * NetworkStatsManager exists from Android 6.
     */
    public static boolean isNetworkStatsSupported() {
        return isAtLeastM();
    }

    public static boolean supportsLightNavigationBar() {
        return atLeast(Build.VERSION_CODES.O_MR1);
    }

    public static boolean supportsTransparentStatusBar() {
        return atLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Whether this device is a tablet, by the system's smallest screen width (600 dp and more).
     */
    public static boolean isTablet() {
        return android.content.res.Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Forbids (or allows again) screenshots and the recent-apps preview of the activity.
     */
    public static void setSecure(Activity activity, boolean secure) {
        if (secure) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
