/*
 * Reports the total and the available bytes of the file system that holds the app's files
 * directory, read through StatFs. Either query gives 0 when that path cannot be examined.
 */
package ru.pelraro.utils;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * Space of the app's internal storage, in bytes.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    private static StatFs stat(Context context) {
        File dir = context.getFilesDir();
        // When there is no files directory, StatFs is pointed at the data partition path, so it
        // still gets a path.
        return new StatFs(dir != null ? dir.getAbsolutePath() : "/data");
    }

    public static long getTotalSpace(Context context) {
        try {
            return stat(context).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static long getFreeSpace(Context context) {
        try {
            return stat(context).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
