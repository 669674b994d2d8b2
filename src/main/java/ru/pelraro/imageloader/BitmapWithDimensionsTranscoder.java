/*
 * Glide transcoder that turns a decoded BitmapWithDimensions into a BitmapDrawable resource tied
 * to the given bitmap pool.
 */
package ru.pelraro.imageloader;

import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class BitmapWithDimensionsTranscoder implements ResourceTranscoder<StickersImageLoader.BitmapWithDimensions, BitmapDrawable> {
    private final BitmapPool bitmapPool;

    public BitmapWithDimensionsTranscoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<StickersImageLoader.BitmapWithDimensions> toTranscode, Options options) {
        // This compiles only because BitmapWithDimensions is a BitmapDrawable, so the same object
        // is wrapped directly and the pool is handed on for the resource's recycling.
        return new BitmapDrawableResource(toTranscode.get(), bitmapPool);
    }
}
