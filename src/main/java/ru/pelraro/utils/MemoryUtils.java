package ru.pelraro.utils;

import java.io.File;

/**
 * Memory of the app's heap.
 */
public final class MemoryUtils {

    private static final long MEGABYTE = 1024L * 1024L;

    private MemoryUtils() {
    }

    public static long toMegabytes(long bytes) {
        return bytes / MEGABYTE;
    }

    public static long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * What the heap can still take, in bytes: its limit less what is used now.
     */
    public static long getFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    /**
     * What the heap can still take: its limit less what is used now.
     */
    public static long getFreeMemoryMegabytes() {
        Runtime runtime = Runtime.getRuntime();
        return toMegabytes(runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory()));
    }

    /**
     * The bytes free for the app on the volume of the directory.
     */
    public static long getAvailableSpace(File dir) {
        return dir.getUsableSpace();
    }
}
