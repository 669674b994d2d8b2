package ru.pelraro.utils;

import android.os.Environment;

/**
 * Environment calls that some devices fail inside; such a failure reads as an unknown state.
 */
public final class FixedEnvironment {

    private FixedEnvironment() {
    }

    public static String getExternalStorageState() {
        try {
            return Environment.getExternalStorageState();
        } catch (RuntimeException e) {
            return Environment.MEDIA_UNKNOWN;
        }
    }
}
