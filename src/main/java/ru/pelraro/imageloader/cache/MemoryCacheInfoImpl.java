package ru.pelraro.imageloader.cache;

import com.bumptech.glide.load.engine.cache.MemoryCache;

/**
 * The memory cache that Glide loads images into.
 */
public class MemoryCacheInfoImpl implements MemoryCacheInfo {

    private final MemoryCache memoryCache;

    public MemoryCacheInfoImpl(MemoryCache memoryCache) {
        this.memoryCache = memoryCache;
    }
}
