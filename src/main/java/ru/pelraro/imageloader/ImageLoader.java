/*
 * Contract for loading images and avatars into views, callbacks or drawables, preloading them into
 * the cache, cancelling requests and building cache-maintenance commands. Asynchronous loads
 * report through SuccessRequestListener, while the drawable-returning ones hand back their result
 * directly. GlideImageLoader is the implementation in this code.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import ru.pelraro.imageloader.cache.MemoryCacheInfo;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.Command;

public interface ImageLoader {

    /**
     * Where a finished image came from, handed to SuccessRequestListener on each successful load.
     */
    enum ImageDataSource {

        LOCAL,

        REMOTE,

        DATA_DISK_CACHE,

        RESOURCE_DISK_CACHE,

        MEMORY_CACHE,

        UNKNOWN
    }

    /**
     * GlideImageLoader calls it only on success, never on failure, and accepts null to skip it.
     */
    interface SuccessRequestListener {
        void onImageReady(ImageDataSource imageDataSource);
    }


    /**
     * maxWidth and maxHeight become Glide size overrides in GlideImageLoader.
     */
    void loadBitmap(String path, BaseBitmapDownloadedCallback callback, int maxWidth, int maxHeight, Context context, SuccessRequestListener successRequestListener);

    /**
     * The name the plates load a picture into a callback by.
     */
    default void load(String path, BaseBitmapDownloadedCallback callback, int maxWidth, int maxHeight, Context context, SuccessRequestListener successRequestListener) {
        loadBitmap(path, callback, maxWidth, maxHeight, context, successRequestListener);
    }

    /**
     * Wraps view and delegate into a callback; the downsample strategy decides how the source is
     * scaled toward maxWidth by maxHeight.
     */
    void loadBitmapView(String path, ImageView imageView, BitmapDownloadedCallbackDelegate delegate, DownsampleStrategyWrapper downsampleStrategyWrapper, int maxWidth, int maxHeight, Context context, SuccessRequestListener successRequestListener);

    void loadAvatarWithMapper(ImageView imageView, String email, String url, Context context, BaseBitmapDownloadedCallback.Mapper drawableMapper, SuccessRequestListener successRequestListener);

    void loadAvatar(ImageView iv, String email, String url, Context context, SuccessRequestListener successRequestListener);

    void loadAvatarToCallback(String email, String url, Context context, BaseBitmapDownloadedCallback target, SuccessRequestListener successRequestListener);

    void loadAvatarWithSignature(ImageView iv, String email, String signature, Context context, String url, SuccessRequestListener successRequestListener);

    /**
     * Blocks until the avatar is available and returns null when it is not; GlideImageLoader only
     * looks in its caches here.
     */
    BitmapDrawable loadAvatarDrawable(String email, String signature, Context context);

    /**
     * backgroundLoad true keeps the preload out of the memory cache; the listener sees the
     * outcome.
     */
    void preloadAvatar(String url, boolean backgroundLoad, RequestListener<Bitmap> requestListener);

    void preloadLocalAvatar(String url, boolean backgroundLoad, RequestListener<Bitmap> requestListener);

    /**
     * Also blocks, but may download when the caches miss.
     */
    BitmapDrawable loadAvatarDrawableAsync(String email, String signature, Context context, long timeoutMs, SuccessRequestListener successRequestListener);

    /**
     * The model's parameters receive the loader's cache type and account before loading.
     */
    BitmapDrawable loadModelDrawable(GlideModel model, int maxWidth, int maxHeight, Context context, SuccessRequestListener successRequestListener);

    void loadBitmapWithOptions(String path, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, RequestOptions options, Context context, SuccessRequestListener successRequestListener);

    int getAvatarSize();

    Command createRemoveCacheCommand(Context context);

    Command createRemoveRedundantCommand(Context context);

    Command createClearAvatarCommand(Context context);

    MemoryCacheInfo getMemoryCacheInfo();

    void loadAccountAvatar(ImageView iv, String email, String url, Context context, SuccessRequestListener successRequestListener);

    /**
     * Cancels only requests the loader still tracks; avatar loads in GlideImageLoader are not
     * tracked and are cleared per view through clearView.
     */
    void clearAllRequests();

    void clearView(View view);

    /**
     * In GlideImageLoader a non-zero margin or corner radius on the target replaces the default
     * error or placeholder id.
     */
    void loadAvatarCrossFade(BaseBitmapDownloadedCallback target, String source, String url, String signature, boolean requestDiskCache, SuccessRequestListener successRequestListener);

    void loadBitmapSharedDownloader(String path, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, int width, int height, Context context, SuccessRequestListener successRequestListener);

    void loadBitmapLocalDownloader(String path, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, int width, int height, Context context, SuccessRequestListener successRequestListener);

    void loadBitmapAccountDownloader(String path, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, int width, int height, Context context, SuccessRequestListener successRequestListener);

    void loadBitmapStickersDownloader(String path, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, int width, int height, Context context, SuccessRequestListener successRequestListener);

    void loadBitmapAlbumDownloader(String path, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, int width, int height, Context context, SuccessRequestListener successRequestListener);

    /**
     * Loads with a caller-chosen downloader; GlideImageLoader requests a width by width square.
     */
    void loadWithDownloader(Context context, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, String any, int width, ImageDownloader downloader, SuccessRequestListener successRequestListener);

}
