package ru.pelraro.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether Google Play services can be used on this device, and their version.
 */
public final class GooglePlayServicesUtil {

    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {
    }

    /**
     * A ConnectionResult code: SUCCESS when the services can be used.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        } catch (RuntimeException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static boolean isPlayServicesAvailable(Context context) {
        return isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isAvailable(Context context) {
        return isPlayServicesAvailable(context);
    }

    /**
     * The installed version code of Play services, 0 when they are not installed.
     */
    @SuppressWarnings("deprecation")
    public static int getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getPlayServicesVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0).versionName;
            return name != null ? name : String.valueOf(getVersion(context));
        } catch (PackageManager.NameNotFoundException e) {
            return "not installed";
        }
    }
}
