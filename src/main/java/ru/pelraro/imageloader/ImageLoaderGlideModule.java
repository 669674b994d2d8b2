package ru.pelraro.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.utils.Locator;

/**
 * The Glide module the manifest names: Glide keeps its images in the caches the app registers
 * (SetUpDiskCache) and loads a GlideModel through GlideModelLoaderFactory. A sticker's stream is
 * decoded with its image's size (BitmapWrapperDecoder), which is handed as a BitmapDrawable where
 * one is asked for (BitmapWithDimensionsTranscoder).
 */
public class ImageLoaderGlideModule implements GlideModule {

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        builder.setMemoryCache(Locator.locate(context, MemoryCache.class));
        builder.setDiskCache(() -> Locator.locate(context, GlideDiskLruCacheWrapper.class));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.prepend(GlideModel.class, InputStream.class, new GlideModelLoaderFactory(context));
        Resources resources = context.getResources();
        BitmapPool bitmapPool = glide.getBitmapPool();
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(), resources.getDisplayMetrics(),
                bitmapPool, glide.getArrayPool());
        registry.append(InputStream.class, StickersImageLoader.BitmapWithDimensions.class,
                new BitmapWrapperDecoder(new StreamBitmapDecoder(downsampler, glide.getArrayPool()), resources, bitmapPool));
        registry.register(StickersImageLoader.BitmapWithDimensions.class, BitmapDrawable.class,
                new BitmapWithDimensionsTranscoder(bitmapPool));
    }
}
