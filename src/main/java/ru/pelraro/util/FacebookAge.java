package ru.pelraro.util;

/**
 * The device's year class: the year in which a phone of its power was a high-end one, judged by
 * its processor cores and the memory an app may take. Slow work is kept off the older classes.
 */
public final class FacebookAge {

    private FacebookAge() {
    }

    public static int getYearClass() {
        int cores = Runtime.getRuntime().availableProcessors();
        long maxMemoryMb = Runtime.getRuntime().maxMemory() / (1024L * 1024L);
        int byCores = cores <= 1 ? 2008 : cores <= 3 ? 2011 : 2012;
        int byMemory = maxMemoryMb <= 32 ? 2008 : maxMemoryMb <= 64 ? 2010 : maxMemoryMb <= 128 ? 2012
                : maxMemoryMb <= 256 ? 2013 : 2014;
        return Math.round((byCores + byMemory) / 2f);
    }
}
