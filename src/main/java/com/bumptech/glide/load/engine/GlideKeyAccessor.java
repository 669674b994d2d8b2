package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.Key;

/**
 * Lives in Glide's package to reach the source key that Glide's data cache key wraps, so the
 * image loader's disk caches can be chosen by the image that a key stands for.
 */
public final class GlideKeyAccessor {

    private GlideKeyAccessor() {
    }

    /**
     * The source key of a data cache key; any other key is returned as it is.
     */
    public static Key getWrappedKey(Key key) {
        return key instanceof DataCacheKey ? ((DataCacheKey) key).getSourceKey() : key;
    }
}
