/*
 * Declares one no-argument hook, failedRemoveEntryInLruCache, for implementers to supply.
 */
package ru.pelraro.imageloader;

public interface Analytics {
    void failedRemoveEntryInLruCache();
}
