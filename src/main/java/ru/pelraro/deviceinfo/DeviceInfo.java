/*
 * Captures once, at construction, the OS name and release, the app's version name, the locale's
 * language and country, and the maker and model. These are handed out through getters or as URL
 * query parameters. The static helpers read current values on each call instead.
 */
package ru.pelraro.deviceinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.Serializable;
import java.util.Locale;

/**
 * The device and app facts sent with each request.
 */
public class DeviceInfo implements Serializable {

    private final String os;
    private final String osVersion;
    private final String appVersion;
    private final String language;
    private final String country;
    private final String deviceName;

    public DeviceInfo(Context context) {
        os = "Android";
        osVersion = Build.VERSION.RELEASE;
        appVersion = readAppVersion(context);
        // Language and country come from the same Locale, for example ru and RU. A locale without
        // a country gives an empty country.
        Locale locale = context.getResources().getConfiguration().locale;
        language = locale.getLanguage();
        country = locale.getCountry();
        deviceName = getDeviceName();
    }

    private static String readAppVersion(Context context) {
        try {
            // Flags 0 asks for no extra package data. Only versionName is read, and it can be null
            // if the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, so this branch gives an empty version
            // instead of failing.
            return "";
        }
    }

    /**
     * Reads the locale on each call, unlike the instance getter, which returns the value captured
     * at construction.
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getDeviceName() {
        // A maker X and model Y give "X Y".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public void appendQueryParameters(Uri.Builder builder) {
        // Adds six parameters in a fixed order, and Uri.Builder encodes each value. The stored
        // deviceName has no instance getter, so this is its only way out.
        builder.appendQueryParameter("os", os)
                .appendQueryParameter("os_version", osVersion)
                .appendQueryParameter("ver", appVersion)
                .appendQueryParameter("device_name", deviceName)
                .appendQueryParameter("lang", language)
                .appendQueryParameter("country", country);
    }
}
