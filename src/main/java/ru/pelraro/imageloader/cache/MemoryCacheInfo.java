package ru.pelraro.imageloader.cache;

/**
 * The image memory cache as the gallery sees it.
 */
public interface MemoryCacheInfo {
}
