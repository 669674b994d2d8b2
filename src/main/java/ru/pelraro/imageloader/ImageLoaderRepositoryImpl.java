/*
 * Hands out image loaders: one per account login, built on first request and kept in a map, plus a
 * shared default loader and a stickers loader, both made in the constructor. Each account loader
 * and the default loader is a Glide-based loader that registers its own disk cache directory and
 * size with the shared disk cache wrapper as it is built. Avatar requests first work out which
 * login may be used, and they fall back to the default loader when none is found. The loader map
 * is read and changed only inside synchronized methods.
 */
package ru.pelraro.imageloader;

import android.accounts.Account;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.my.mail.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.cache.MemoryCacheInfoImpl;
import ru.pelraro.imageloader.downloader.ImageDownloaderFactoryImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "ImageLoaderRepositoryImpl", logLevel = Level.D)
public class ImageLoaderRepositoryImpl implements ImageLoaderRepository {
    public static final Log log = Log.getLog(ImageLoaderRepositoryImpl.class);

    private final Context context;
    /**
     * Loaders keyed by account login. getImageLoader fills it lazily, and getAccountImageLoader
     * removes entries one at a time.
     */
    private final Map<String, ImageLoader> loaders;
    private final ImageLoader defaultImageLoader;
    private final StickersImageLoader stickersImageLoader;
    private final AccountManagerWrapper accountManagerWrapper;
    private CommonDataManager commonDataManager;
    /**
     * The same instance is handed to every loader this repository builds, so all of them share it.
     */
    private UpdatedImagesInfo updatedImagesInfo = new UpdatedImagesInfo();

    public ImageLoaderRepositoryImpl(Context context) {
        log.d("Repo created");
        loaders = new HashMap<>();
        this.context = context;
        accountManagerWrapper = MailApplication.from(this.context).getAccountManagerWrapper();
        commonDataManager = CommonDataManager.from(context);
        // Built before any account loader, with a null account and the shared images directory.
        defaultImageLoader = createDefaultImageLoader();
        stickersImageLoader = createStickersImageLoader();
    }

    /**
     * Create-on-miss under the object lock. The first call for a login builds and stores the
     * loader, and later calls return that same instance until it is removed.
     */
    @Override
    public synchronized ImageLoader getImageLoader(String account) {
        ImageLoader imageLoader = loaders.get(account);
        if (imageLoader == null) {
            imageLoader = createAccountImageLoader(account);
            loaders.put(account, imageLoader);
        }
        return imageLoader;
    }

    @Override
    public StickersImageLoader getStickersImageLoader() {
        return stickersImageLoader;
    }

    @Override
    public SafeAvatarLoader getSafeAvatarLoader(String account) {
        // with no account signed in (the sign-in screen's suggestion on a first start) the shared loader
        String login = resolveAccountName(account);
        return new AvatarLoader(account, login == null ? defaultImageLoader : getImageLoader(login));
    }

    /**
     * Returns the given name only when it matches an account of the queried type that is neither
     * unauthorized nor invalid. Otherwise it returns the current login, which may differ from the
     * argument or be null.
     */
    private String resolveAccountName(String account) {
        for (Account commonAccount : accountManagerWrapper.getAccountsByType("com.my.mail")) {
            if (commonAccount.name.equals(account) && !MailboxProfile.isUnauthorized(account, accountManagerWrapper)
                    && !Authenticator.isInvalidAccount(accountManagerWrapper, commonAccount)) {
                return commonAccount.name;
            }
        }
        return commonDataManager.getCurrentLogin();
    }

    @Override
    public ImageLoader getDefaultImageLoader() {
        return defaultImageLoader;
    }

    /**
     * Removes the loader for the account and returns it, or returns null if none was stored. The
     * next getImageLoader call for that login then builds a fresh loader.
     */
    @Override
    public synchronized ImageLoader getAccountImageLoader(String account) {
        return loaders.remove(account);
    }

    @Override
    public synchronized void clearCache() {
        Glide.get(context).clearMemory();
    }

    /**
     * Recreates the disk cache of every account currently listed by CommonDataManager, then clears
     * the shared default cache. The loaders in the map are left as they are.
     */
    @Override
    public synchronized void releaseResources() {
        GlideDiskLruCacheWrapper diskLruCache = Locator.from(context).locate(GlideDiskLruCacheWrapper.class);
        CommonDataManager commonDataManager = CommonDataManager.from(context);
        for (MailboxProfile profile : commonDataManager.getAccounts()) {
            diskLruCache.recreateCache(profile.getLogin());
        }
        diskLruCache.clearDefaultCache();
    }

    @Override
    public synchronized long getCacheSize() {
        MemoryCache cache = Locator.from(context).locate(MemoryCache.class);
        return cache.getCurrentSize();
    }

    /**
     * Cancels requests on the default loader and on every cached account loader. The stickers
     * loader is not touched.
     */
    @Override
    public synchronized void trimCache() {
        defaultImageLoader.clearAllRequests();
        for (ImageLoader accountImageLoader : loaders.values()) {
            accountImageLoader.clearAllRequests();
        }
    }

    private ImageLoader createAccountImageLoader(String account) {
        return createImageLoader(account, DirectoryRepository.from(context).getAccountImagesDir(account));
    }

    private ImageLoader createDefaultImageLoader() {
        return createImageLoader(null, DirectoryRepository.from(context).getSharedImagesDir());
    }

    /**
     * The loader is constructed first and its disk cache is registered afterwards, keyed by the
     * same account value, which is null for the default loader.
     */
    private ImageLoader createImageLoader(String account, File cacheDirectory) {
        GlideImageLoader loader = new GlideImageLoader(context,
                Locator.from(context).locate(GlideDiskLruCacheWrapper.class),
                new ImageDownloaderFactoryImpl(),
                new MemoryCacheInfoImpl(Locator.from(context).locate(MemoryCache.class)),
                context.getResources().getDimensionPixelSize(R.dimen.default_avatar_size),
                context.getResources().getDimensionPixelSize(R.dimen.contact_card_loading_avatar_size),
                R.drawable.avatar_placeholder,
                R.drawable.avatar,
                Locator.locate(context, AvatarUrlCreator.class),
                account, updatedImagesInfo
        );
        configureDiskCache(account, cacheDirectory);
        return loader;
    }

    private void configureDiskCache(String account, File cacheDir) {
        // The configured size is multiplied by 1024, so a configured 100 is passed to addCache as
        // 102400.
        int diskCacheSize = ConfigurationRepository.from(context).getConfiguration().getImageDiskCacheSize() * 1024;
        GlideDiskLruCacheWrapper diskLruCache = Locator.from(context).locate(GlideDiskLruCacheWrapper.class);
        diskLruCache.addCache(account, cacheDir, diskCacheSize);
    }

    private StickersImageLoader createStickersImageLoader() {
        return new StickersImageLoader(context, new ImageDownloaderFactoryImpl());
    }
}
