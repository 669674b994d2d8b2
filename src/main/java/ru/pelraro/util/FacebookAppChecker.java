/*
 * Checks whether the package named in FACEBOOK_PACKAGE is installed by asking the package manager
 * for its info.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the Facebook app is installed on the device.
 */
public class FacebookAppChecker {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private final Context mContext;

    public FacebookAppChecker(Context context) {
        // Uses the context it was given if there is no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isFacebookAppInstalled() {
        try {
            // The lookup throws NameNotFoundException when the package is absent, which maps to
            // false.
            mContext.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
