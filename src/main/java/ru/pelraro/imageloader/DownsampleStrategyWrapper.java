package ru.pelraro.imageloader;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * The ways a decoded bitmap may be scaled down, as Glide names them.
 */
public enum DownsampleStrategyWrapper {
    DEFAULT(DownsampleStrategy.DEFAULT),
    CENTER_OUTSIDE(DownsampleStrategy.CENTER_OUTSIDE);

    private final DownsampleStrategy glideDownsampleStrategy;

    DownsampleStrategyWrapper(DownsampleStrategy glideDownsampleStrategy) {
        this.glideDownsampleStrategy = glideDownsampleStrategy;
    }

    public DownsampleStrategy getGlideDownsampleStrategy() {
        return glideDownsampleStrategy;
    }
}
