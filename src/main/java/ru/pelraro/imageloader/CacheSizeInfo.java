package ru.pelraro.imageloader;

/**
 * How much the app's caches hold, for error reports.
 */
public interface CacheSizeInfo {
    int getDataCacheSize();

    long getImageCacheSize();
}
