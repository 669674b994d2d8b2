package ru.pelraro.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cache directories.
 */
public final class DirectoryUtils {

    private static final String IMAGE_CACHE = "image_cache";

    private DirectoryUtils() {
    }

    /**
     * The external cache directory, or the internal one when there is no external storage.
     */
    public static File getExternalCacheDir(Context context) {
        File external = context.getExternalCacheDir();
        return external != null ? external : context.getCacheDir();
    }

    public static File getImageCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), IMAGE_CACHE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
