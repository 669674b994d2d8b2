/*
 * Loads sticker images through Glide. Each request first tags the caller's parameters with the
 * sticker disk cache, then wraps them with the legacy downloader in a GlideModel. There are three
 * paths: decoding into a view target at a given size, fetching the cached original file
 * synchronously, and decoding a drawable that is delivered only to a listener.
 * BitmapWithDimensions is the type decoded for view targets and carries a size next to the bitmap.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.io.File;
import java.util.concurrent.ExecutionException;

import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.util.log.Log;

public class StickersImageLoader {

    private static final Log log = Log.getLog(StickersImageLoader.class);

    private final RequestManager glideRequestManager;
    private final ImageDownloader imageDownloader;

    public StickersImageLoader(Context context, ImageDownloaderFactory downloaderFactory) {
        imageDownloader = downloaderFactory.getLegacyDownloader();
        // The application context keeps requests independent of any activity's lifecycle.
        glideRequestManager = Glide.with(context.getApplicationContext());
    }

    public void loadInto(ImageParameters imageParameters, ImageViewTarget<BitmapWithDimensions> target, int minWidth, int minHeight) {
        // The cache type is written into the caller's parameters object, so it stays set after the
        // call.
        imageParameters.setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType.STICKERS);
        // override asks Glide to decode at minWidth by minHeight, and DiskCacheStrategy.ALL caches
        // both the source data and the decoded result.
        glideRequestManager.as(BitmapWithDimensions.class)
                .apply(new RequestOptions().override(minWidth, minHeight).diskCacheStrategy(DiskCacheStrategy.ALL))
                .load(new GlideModel(imageParameters, imageDownloader))
                .into(target);
    }

    public File loadOriginalFile(ImageParameters imageParameters) {
        try {
            imageParameters.setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType.STICKERS);
            // Blocks the calling thread until Glide finishes and skips the memory cache.
            // onlyRetrieveFromCache makes the request fail when the file is not already on disk,
            // which ends in the catch and a null result.
            return glideRequestManager.asFile().apply(new RequestOptions().skipMemoryCache(true)
                    .override(Integer.MAX_VALUE, Integer.MAX_VALUE).onlyRetrieveFromCache(true))
                    .load(new GlideModel(imageParameters, imageDownloader)).submit().get();
        } catch (InterruptedException | ExecutionException e) {
            log.d("Original sticker file not loaded", e);
        }
        return null;
    }

    public void loadDrawable(ImageParameters imageParameters, RequestListener<BitmapDrawable> listener) {
        imageParameters.setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType.STICKERS);
        // The future returned by submit is dropped, so the result reaches only the listener.
        glideRequestManager.as(BitmapDrawable.class)
                .load(new GlideModel(imageParameters, imageDownloader))
                .addListener(listener)
                .submit();
    }

    public static class BitmapWithDimensions extends BitmapDrawable {

        /**
         * Stored as passed in, not derived from the bitmap.
         */
        private final Point size;

        public BitmapWithDimensions(Resources resources, Bitmap bitmap, Point size) {
            super(resources, bitmap);
            this.size = size;
        }

        public Point getSize() {
            return size;
        }
    }
}
