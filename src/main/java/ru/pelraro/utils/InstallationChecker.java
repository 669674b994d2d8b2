/*
 * Asks the PackageManager whether an installer is recorded for this app, and whether either of two
 * store packages is present. Both store checks share one lookup.
 */
package ru.pelraro.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Where the app came from and which stores are on the device.
 */
public final class InstallationChecker {

    static final String PRIMARY_MARKET = "com.android.vending";
    static final String SECONDARY_MARKET = "com.huawei.appmarket";

    private InstallationChecker() {
    }

    /**
     * True when the app was installed by a store (not side-loaded).
     */
    @SuppressWarnings("deprecation")
    public static boolean isInstalled(Context context) {
        // A null installer name means none was recorded; any name counts, whichever store it is.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null;
    }

    public static boolean isPrimaryMarketInstalled(Context context) {
        return isPackageInstalled(context, PRIMARY_MARKET);
    }

    public static boolean isSecondaryMarketInstalled(Context context) {
        return isPackageInstalled(context, SECONDARY_MARKET);
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra data. The call matters only for the NameNotFoundException
            // it throws when the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
