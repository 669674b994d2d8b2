/*
 * Turns paths, avatar e-mail and signature pairs, and ready models into Glide bitmap requests, all
 * issued through one application-scoped RequestManager. Most load methods wrap the path in an
 * ImageParameters stamped with this loader's disk cache type and account. They pair it with a
 * downloader from the factory inside a GlideModel and hand it to Glide with size overrides. Avatar
 * loads funnel through loadAvatarIntoTarget into loadIntoTarget. Every request gets a listener
 * from createRequestListener that drops its target from pendingTargets, the shared set that
 * clearAllRequests walks to cancel whatever is still open. The drawable-returning methods block on
 * submit().get() and yield null on failure.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.cache.MemoryCacheInfo;
import ru.pelraro.imageloader.cmd.ClearAvatarInCacheCmd;
import ru.pelraro.imageloader.cmd.RemoveCacheCommand;
import ru.pelraro.imageloader.cmd.RemoveRedundantImageParamsCommand;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Log;

public class GlideImageLoader implements ImageLoader {

    private static final Log LOG = Log.getLog(GlideImageLoader.class);

    /**
     * Built from the application context, so requests are not paused or cleared by an Activity or
     * Fragment lifecycle; they end on completion, clearView or clearAllRequests.
     */
    private final RequestManager requestManager;

    /**
     * Edge length for avatar requests, returned by getAvatarSize and given to the URL creator;
     * loadAccountAvatar uses defaultSize instead.
     */
    private final int avatarSize;
    private final int defaultSize;
    /**
     * Loader-wide placeholder and error resource ids for avatar requests; loadAvatarCrossFade also
     * decodes placeholderId into the bitmap its cross-fade factory receives.
     */
    private final int placeholderId;
    private final int errorId;

    private final AvatarUrlCreator avatarUrlCreator;

    /**
     * A null name makes this a shared loader: the constructor then picks the SHARED disk cache
     * type, otherwise ACCOUNT. The name is also stamped onto parameters and passed to the cache
     * commands.
     */
    private final String accountName;
    private Context appContext;

    /**
     * Targets of requests still open. Most load methods add the target before starting, the
     * listener from createRequestListener removes it on success or failure, and clearAllRequests
     * cancels and drops the rest. Avatar targets are never added here.
     */
    private Set<Target> pendingTargets = Collections.synchronizedSet(new HashSet<Target>());

    /**
     * Only passed on to the three cache commands below.
     */
    private GlideDiskLruCacheWrapper diskCache;
    private ImageDownloaderFactory downloaderFactory;
    private GlideDiskLruCacheWrapper.DiskCacheType diskCacheType;
    /**
     * Says which parameter keys were refreshed and when; loadAvatarIntoTarget turns that time into
     * a request signature, and the clear-avatar command receives it too.
     */
    private UpdatedImagesInfo updatedImagesInfo;

    private MemoryCacheInfo memoryCacheInfo;

    public GlideImageLoader(Context context,
                            GlideDiskLruCacheWrapper diskCache,
                            ImageDownloaderFactory downloaderFactory,
                            MemoryCacheInfo memoryCacheInfo,
                            int avatarSize,
                            int defaultSize,
                            int placeholderId,
                            int errorId,
                            AvatarUrlCreator avatarUrlCreator,
                            String accountName,
                            UpdatedImagesInfo updatedImagesInfo) {
        // Only the application context is kept, so the loader does not hold the Activity or view
        // that created it.
        this.appContext = context.getApplicationContext();
        this.requestManager = Glide.with(context.getApplicationContext());
        this.diskCache = diskCache;
        this.downloaderFactory = downloaderFactory;
        this.avatarSize = avatarSize;
        this.defaultSize = defaultSize;
        this.placeholderId = placeholderId;
        this.avatarUrlCreator = avatarUrlCreator;
        this.accountName = accountName;
        this.errorId = errorId;
        this.memoryCacheInfo = memoryCacheInfo;
        diskCacheType = accountName == null ? GlideDiskLruCacheWrapper.DiskCacheType.SHARED : GlideDiskLruCacheWrapper.DiskCacheType.ACCOUNT;
        this.updatedImagesInfo = updatedImagesInfo;
    }

    @Override
    public void loadBitmap(final String path, final BaseBitmapDownloadedCallback callback, int width, int height, Context context, ImageLoader.SuccessRequestListener successRequestListener) {
        // Same as the downsampled load with Glide's default downsampling strategy.
        loadBitmapDownsampled(path, callback, DownsampleStrategyWrapper.DEFAULT, width, height, context, successRequestListener);
    }

    @Override
    public void loadBitmapView(final String path, final ImageView imageView, final BitmapDownloadedCallbackDelegate delegate, DownsampleStrategyWrapper downsampleStrategyWrapper, int width, int height, Context context, ImageLoader.SuccessRequestListener successRequestListener) {
        // Wraps view and delegate in a target so view loads and callback loads share one path.
        final BaseBitmapDownloadedCallback target = new BaseBitmapDownloadedCallback(imageView, delegate);
        loadBitmapDownsampled(path, target, downsampleStrategyWrapper, width, height, context, successRequestListener);
    }

    /**
     * Loads the path as a plain URI through Glide's own loaders, not through a GlideModel and
     * downloader, so no ImageParameters, account or cache type apply. DiskCacheStrategy.NONE keeps
     * the result off disk, while the memory cache still applies.
     */
    public void loadBitmapDownsampled(final String path, final BaseBitmapDownloadedCallback callback, DownsampleStrategyWrapper downsampleStrategyWrapper, int width, int height, Context context, ImageLoader.SuccessRequestListener successRequestListener) {
        // Registered before the request starts so clearAllRequests can cancel it while it is still
        // running.
        pendingTargets.add(callback);
        requestManager.asBitmap()
                .apply(new RequestOptions().override(width, height).diskCacheStrategy(DiskCacheStrategy.NONE).downsample(downsampleStrategyWrapper.getGlideDownsampleStrategy()))
                .load(Uri.parse(path))
                .addListener(createRequestListener(successRequestListener))
                .into(callback);
    }

    @Override
    public void loadBitmapSharedDownloader(String path, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, int width, int height, Context context, SuccessRequestListener successRequestListener) {
        final ImageParameters parameters = createParameters(path);

        pendingTargets.add(baseBitmapDownloadedCallback);
        // Uses the shared downloader; the callback's getCornerRadius value is passed to Glide as
        // the placeholder resource id.
        requestManager.asBitmap()
                .apply(new RequestOptions().override(width, height).placeholder(baseBitmapDownloadedCallback.getCornerRadius()))
                .load(new GlideModel(parameters, downloaderFactory.getSharedDownloader()))
                .addListener(createRequestListener(successRequestListener))
                .into(baseBitmapDownloadedCallback);
    }

    @Override
    public void loadBitmapWithOptions(String path, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, RequestOptions options, Context context, SuccessRequestListener successRequestListener) {
        final ImageParameters parameters = createParameters(path);

        pendingTargets.add(baseBitmapDownloadedCallback);
        // The caller's options are applied as they are, so size, caching and placeholders come
        // only from them.
        requestManager.asBitmap()
                .apply(options)
                .load(new GlideModel(parameters, downloaderFactory.getSharedDownloader()))
                .addListener(createRequestListener(successRequestListener))
                .into(baseBitmapDownloadedCallback);
    }

    @Override
    public void loadBitmapLocalDownloader(String path, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, int width, int height, Context context, SuccessRequestListener successRequestListener) {
        final ImageParameters parameters = createParameters(path);

        pendingTargets.add(baseBitmapDownloadedCallback);
        requestManager.asBitmap()
                .apply(new RequestOptions().override(width, height))
                .load(new GlideModel(parameters, downloaderFactory.getLocalDownloader()))
                .addListener(createRequestListener(successRequestListener))
                .into(baseBitmapDownloadedCallback);
    }

    @Override
    public void loadBitmapAccountDownloader(String path, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, int width, int height, Context context, SuccessRequestListener successRequestListener) {
        // Built by hand instead of through createParameters: the disk cache type is set but
        // setAccount is not called.
        final ImageParameters parameters = new ImageParameters(path);
        parameters.setDiskCacheType(diskCacheType);
        pendingTargets.add(baseBitmapDownloadedCallback);
        requestManager.asBitmap()
                .apply(new RequestOptions().override(width, height))
                .load(new GlideModel(parameters, downloaderFactory.getAccountDownloader()))
                .addListener(createRequestListener(successRequestListener))
                .into(baseBitmapDownloadedCallback);
    }

    @Override
    public void loadBitmapStickersDownloader(String path, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, int width, int height, Context context, SuccessRequestListener successRequestListener) {
        final ImageParameters parameters = createParameters(path);

        pendingTargets.add(baseBitmapDownloadedCallback);
        requestManager.asBitmap()
                .apply(new RequestOptions().override(width, height))
                .load(new GlideModel(parameters, downloaderFactory.getStickersDownloader()))
                .addListener(createRequestListener(successRequestListener))
                .into(baseBitmapDownloadedCallback);
    }

    @Override
    public void loadBitmapAlbumDownloader(String path, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, int width, int height, Context context, SuccessRequestListener successRequestListener) {
        final ImageParameters parameters = createParameters(path);

        pendingTargets.add(baseBitmapDownloadedCallback);
        requestManager.asBitmap()
                .apply(new RequestOptions().override(width, height))
                .load(new GlideModel(parameters, downloaderFactory.getAlbumDownloader()))
                .addListener(createRequestListener(successRequestListener))
                .into(baseBitmapDownloadedCallback);
    }

    @Override
    public void loadWithDownloader(Context context, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, String path, int width, ImageDownloader downloader, SuccessRequestListener successRequestListener) {
        final ImageParameters parameters = createParameters(path);

        pendingTargets.add(baseBitmapDownloadedCallback);
        // override(width) asks for a square of width by width pixels, and the callback's
        // getCornerRadius value serves as the placeholder resource id.
        requestManager.asBitmap()
                .apply(new RequestOptions().override(width).placeholder(baseBitmapDownloadedCallback.getCornerRadius()))
                .load(new GlideModel(parameters, downloader))
                .addListener(createRequestListener(successRequestListener))
                .into(baseBitmapDownloadedCallback);
    }

    /**
     * These avatar entry points share the avatarSize override and the loader-wide placeholder and
     * error ids; they differ in target type and in whether a ready url is supplied.
     */
    @Override
    public void loadAvatarToCallback(String email, String url, Context context, BaseBitmapDownloadedCallback callback, SuccessRequestListener successRequestListener) {
        loadAvatarIntoTarget(email, url, null, getAvatarSize(), callback, null, new RequestOptions().error(errorId).placeholder(placeholderId), successRequestListener);
    }

    @Override
    public void loadAvatar(ImageView imageView, String email, String url, Context context, SuccessRequestListener successRequestListener) {
        // BitmapImageViewTarget puts the bitmap straight onto the view with no callback in
        // between.
        loadAvatarIntoTarget(email, url, null, getAvatarSize(), new BitmapImageViewTarget(imageView), null, new RequestOptions().error(errorId).placeholder(placeholderId), successRequestListener);
    }

    @Override
    public void loadAvatarWithMapper(ImageView imageView, String email, String url, Context context, BaseBitmapDownloadedCallback.Mapper drawableMapper, SuccessRequestListener successRequestListener) {
        final BaseBitmapDownloadedCallback target = new BaseBitmapDownloadedCallback(imageView, drawableMapper);
        loadAvatarIntoTarget(email, url, null, getAvatarSize(), target, null, new RequestOptions().error(errorId).placeholder(placeholderId), successRequestListener);
    }

    @Override
    public void loadAvatarWithSignature(ImageView imageView, String email, String signature, Context context, String url, SuccessRequestListener successRequestListener) {
        // A non-null url is used as the path as it is; otherwise one is built from email and
        // signature.
        loadAvatarIntoTarget(email, signature, url, getAvatarSize(), new BitmapImageViewTarget(imageView), null, new RequestOptions().error(errorId).placeholder(placeholderId), successRequestListener);
    }

    @Override
    public void loadAccountAvatar(ImageView imageView, String email, String url, Context context, SuccessRequestListener successRequestListener) {
        // Uses defaultSize instead of avatarSize; a defaultSize of -100 would leave the size
        // unoverridden.
        loadAvatarIntoTarget(email, url, null, defaultSize, new BitmapImageViewTarget(imageView), null, new RequestOptions().error(errorId).placeholder(placeholderId), successRequestListener);
    }

    @Override
    public void loadAvatarCrossFade(BaseBitmapDownloadedCallback callback, String source, String url, String signature, boolean requestDiskCache, SuccessRequestListener successRequestListener) {
        final int margin = callback.getMargin();
        // A non-zero margin or corner radius from the callback replaces the loader's error or
        // placeholder id; e.g. margin 0 and corner radius R give error errorId and placeholder R.
        final int errorResource = margin != 0 ? margin : errorId;
        final int cornerRadius = callback.getCornerRadius();
        final int placeholderResource = cornerRadius != 0 ? cornerRadius : placeholderId;
        // The placeholder bitmap for the cross-fade is decoded from placeholderId on every call,
        // whatever placeholderResource was chosen above.
        loadAvatarIntoTarget(source, url, signature, getAvatarSize(), callback, new RoundDrawableCrossFadeTransitionFactory(requestDiskCache, BitmapFactory.decodeResource(appContext.getResources(), placeholderId)), new RequestOptions().error(errorResource).placeholder(placeholderResource), successRequestListener);
    }

    @Override
    public void preloadAvatar(String url, boolean backgroundLoad, RequestListener<Bitmap> requestListener) {
        preloadWithDownloader(url, backgroundLoad, requestListener, downloaderFactory.getSharedDownloader());
    }

    @Override
    public void preloadLocalAvatar(String url, boolean backgroundLoad, RequestListener<Bitmap> requestListener) {
        preloadWithDownloader(url, backgroundLoad, requestListener, downloaderFactory.getLocalDownloader());
    }

    /**
     * Fetches into Glide's caches without showing anything. DiskCacheStrategy.ALL keeps both the
     * fetched data and the decoded bitmap on disk, and a background load skips the memory cache
     * for both reading and writing. The Target that preload() returns is the one tracked in
     * pendingTargets.
     */
    private void preloadWithDownloader(String url, boolean backgroundLoad, RequestListener<Bitmap> requestListener, ImageDownloader downloader) {
        final ImageParameters parameters = createParameters(url);

        GlideModel glideModel = new GlideModel(parameters, downloader);
        // listener() replaces any listener set before it, so the caller's listener comes first and
        // the tracking listener is appended with addListener. In the other order the tracking
        // listener would be dropped and the target would stay in pendingTargets.
        pendingTargets.add(requestManager.asBitmap()
                .load(glideModel)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).skipMemoryCache(backgroundLoad))
                .listener(requestListener)
                .addListener(createRequestListener((ImageLoader.SuccessRequestListener) null))
                .preload());
    }

    @Override
    public BitmapDrawable loadAvatarDrawableAsync(String email, String signature, Context context, long timeoutMs, ImageLoader.SuccessRequestListener successRequestListener) {
        // Goes through the avatar downloader on a cache miss, but still blocks the calling thread
        // until the bitmap or a failure arrives.
        return loadAvatarDrawableInternal(email, signature, context, false, successRequestListener);
    }

    @Override
    public BitmapDrawable loadAvatarDrawable(String email, String url, Context context) {
        // cacheOnly is true, so a miss in Glide's caches fails the request and yields null instead
        // of downloading.
        return loadAvatarDrawableInternal(email, url, context, true, null);
    }

    /**
     * Builds the avatar URL from email and signature at avatarSize and waits on Glide's future.
     * Returns null when the URL is null or empty, the load fails or the thread is interrupted.
     */
    private BitmapDrawable loadAvatarDrawableInternal(String email, String signature, Context context, boolean cacheOnly, ImageLoader.SuccessRequestListener successRequestListener) {
        final String url = avatarUrlCreator.createUrl(email, signature, avatarSize);

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            RequestOptions requestOptions = new RequestOptions().error(errorId).placeholder(placeholderId);
            if (cacheOnly) {
                requestOptions = requestOptions.onlyRetrieveFromCache(true);
            }
            ImageParameters parameters = new ImageParameters(url);
            parameters.setDiskCacheType(diskCacheType);
            // submit().get() holds the calling thread until Glide delivers the bitmap or throws.
            Bitmap bitmap = requestManager.asBitmap()
                    .apply(requestOptions)
                    .load(new GlideModel(parameters, downloaderFactory.getAvatarDownloader()))
                    .addListener(createRequestListener(successRequestListener))
                    .submit()
                    .get();
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared, so code up
            // the stack still sees the interruption.
            Thread.currentThread().interrupt();
            LOG.d("Avatar not loaded for url " + url);
        } catch (ExecutionException e) {
            LOG.d("Avatar not loaded for url " + url);
        }
        return null;
    }

    /**
     * Resolves the path and builds avatar parameters carrying email, signature, size and account.
     * It adds an optional transition, a refresh signature and a size override, then leaves the
     * request itself to loadIntoTarget, which subclasses may override.
     */
    protected void loadAvatarIntoTarget(String email, String signature, String url, int size, final BitmapImageViewTarget target, TransitionFactory<Bitmap> transitionFactory, final RequestOptions requestOptions, SuccessRequestListener successRequestListener) {
        final String path;
        if (url == null) {
            path = avatarUrlCreator.createUrl(email, signature, size);
            // Only null stops here: the error image is set on the view at once, no request starts
            // and no listener is called.
            if (path == null) {
                target.getView().setImageResource(requestOptions.getErrorId());
                return;
            }
        } else {
            path = url;
        }
        final ImageParameters parameters = new ImageParameters(path, email, signature, size, accountName);
        parameters.setDiskCacheType(diskCacheType);
        parameters.setAccount(accountName);
        RequestBuilder<Bitmap> builder = requestManager.asBitmap();

        // Without a factory Glide's default transition applies.
        if (transitionFactory != null) {
            builder = builder.transition(GenericTransitionOptions.with(transitionFactory));
        }
        RequestOptions customOptions;
        // A key marked as updated gets its update time as signature, which Glide mixes into the
        // cache key. A bitmap cached before the update no longer matches and the new one is
        // fetched, while later loads with the same update time hit the cache again.
        if (updatedImagesInfo.isUpdated(parameters.getKey())) {
            customOptions = requestOptions.signature(new ObjectKey(updatedImagesInfo.getUpdateTime(parameters.getKey())));
        } else {
            customOptions = requestOptions;
        }

        // a size of -100 means no size override
        if (size != -100) {
            // Any other size becomes a square override, e.g. 96 gives 96 by 96 pixels.
            customOptions = customOptions.override(size);
        }

        loadIntoTarget(target, customOptions, successRequestListener, parameters, builder);
    }

    protected void loadIntoTarget(BitmapImageViewTarget target, RequestOptions customOptions, SuccessRequestListener successRequestListener, ImageParameters parameters, RequestBuilder<Bitmap> builder) {
        // Always uses the avatar downloader and never adds the target to pendingTargets, so
        // clearAllRequests does not reach these loads; clearView on the view does.
        builder.apply(customOptions).load(new GlideModel(parameters, downloaderFactory.getAvatarDownloader()))
                .addListener(createRequestListener(successRequestListener))
                .into(target);
    }

    @Override
    public int getAvatarSize() {
        return avatarSize;
    }

    @Override
    public Command createRemoveCacheCommand(Context context) {
        // Each cache command is built from this loader's account name and disk cache; the
        // clear-avatar one also gets updatedImagesInfo.
        return new RemoveCacheCommand(context, accountName, diskCache);
    }

    @Override
    public Command createRemoveRedundantCommand(Context context) {
        return new RemoveRedundantImageParamsCommand(context, new RemoveRedundantImageParamsCommand.Params(diskCache, accountName));
    }

    @Override
    public Command createClearAvatarCommand(Context context) {
        return new ClearAvatarInCacheCmd(context, new ClearAvatarInCacheCmd.Params(accountName, diskCache, updatedImagesInfo));
    }

    @Override
    public MemoryCacheInfo getMemoryCacheInfo() {
        return memoryCacheInfo;
    }

    @Override
    public BitmapDrawable loadModelDrawable(GlideModel model, int width, int height, Context context, SuccessRequestListener successRequestListener) {
        try {
            // Stamps this loader's cache type and account onto the caller's model, which keeps
            // those values afterwards, then blocks until Glide delivers the bitmap; failure or
            // interruption yields null.
            model.getImageParameters().setDiskCacheType(diskCacheType);
            model.getImageParameters().setAccount(accountName);
            Bitmap bitmap = requestManager.asBitmap()
                    .apply(new RequestOptions().override(width, height))
                    .load(model)
                    .addListener(createRequestListener(successRequestListener))
                    .submit()
                    .get();
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            LOG.d("Image not loaded with model " + model);
        } catch (ExecutionException e) {
            LOG.d("Image not loaded with model " + model);
        }
        return null;
    }

    @Override
    public void clearAllRequests() {
        // Glide's clear cancels each target's request and releases its resource; the set is
        // emptied afterwards so no target is cleared twice.
        for (Target target : pendingTargets) {
            requestManager.clear(target);
        }
        pendingTargets.clear();
    }

    @Override
    public void clearView(View view) {
        // Glide finds and cancels the request bound to this view, including avatar loads that are
        // not in pendingTargets.
        requestManager.clear(view);
    }

    /**
     * Common parameters for path-based loads: the path plus this loader's cache type and account.
     */
    private ImageParameters createParameters(String path) {
        final ImageParameters parameters = new ImageParameters(path);
        parameters.setDiskCacheType(diskCacheType);
        parameters.setAccount(accountName);
        return parameters;
    }

    /**
     * Removes the target from pendingTargets whether the load fails or succeeds, and on success
     * reports where Glide got the resource. Returning false lets Glide go on as usual, so the
     * target still receives the bitmap or the error drawable.
     */
    private <T> RequestListener<T> createRequestListener(final SuccessRequestListener successListener) {
        return new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
                pendingTargets.remove(target);
                return false;
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
                pendingTargets.remove(target);
                // successListener may be null, as for preloads, and then only the tracking step
                // runs.
                if (successListener != null) {
                    // Converts Glide's DataSource into the ImageDataSource the listener expects.
                    successListener.onImageReady(DataSourceMapper.map(dataSource));
                }
                return false;
            }
        };
    }
}
