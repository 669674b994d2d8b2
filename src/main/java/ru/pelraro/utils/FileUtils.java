package ru.pelraro.utils;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File helpers: names and extensions, sizes for people, directories, deleting trees.
 */
public final class FileUtils {

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileUtils() {
    }

    /**
     * The extension without its dot, lower case; empty when the name has none.
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return dot > slash && dot < fileName.length() - 1 ? fileName.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    public static String getNameWithoutExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * The name with the characters that file systems refuse (/ \ : * ? " < > | and controls)
     * replaced by '_'.
     */
    public static String sanitizeFileName(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return "_";
        }
        return fileName.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1F]", "_");
    }

    /**
     * The MIME type of the file by its extension; the fallback when the extension is unknown (or,
     * with lowerCaseOnly false, tried again in lower case first).
     */
    public static String detectMimeType(File file, boolean lowerCaseOnly, String fallback) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot + 1) : "";
        MimeTypeMap map = MimeTypeMap.getSingleton();
        String type = map.getMimeTypeFromExtension(lowerCaseOnly ? extension.toLowerCase(Locale.US) : extension);
        if (type == null && !lowerCaseOnly) {
            type = map.getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        }
        return type != null ? type : fallback;
    }

    /**
     * The size in the largest unit that keeps it at least 1, for example "1.5 MB".
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " " + SIZE_UNITS[0];
        }
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", value, SIZE_UNITS[unit]);
    }

    /**
     * The size in the device's own short form.
     */
    public static String getReadableSize(Context context, long bytes) {
        return Formatter.formatShortFileSize(context, bytes);
    }

    /**
     * The size of a file, or of everything in a directory.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The files of the directory (none when it is not one).
     */
    public static List<File> listFiles(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        return files != null ? new ArrayList<>(Arrays.asList(files)) : new ArrayList<File>();
    }

    public static void createDirectory(File dir) throws IOException {
        if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("Cannot create directory " + dir);
        }
    }

    /**
     * Deletes the file, or the directory with everything in it; true when nothing is left.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean isExternalStorageAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(null) != null;
    }
}
