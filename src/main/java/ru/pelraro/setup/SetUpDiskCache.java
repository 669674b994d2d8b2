package ru.pelraro.setup;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import java.io.File;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.util.DirectoryRepository;

/**
 * Registers the image caches that the image loaders use: the disk cache (Glide's default directory
 * and size, with the stickers cache directory from the DirectoryRepository) and a memory cache of
 * the size Glide computes for this device.
 */
class SetUpDiskCache extends SetUpService<GlideDiskLruCacheWrapper> {

    SetUpDiskCache() {
        super(GlideDiskLruCacheWrapper.class);
    }

    @Override
    public void setUp(MailApplication application) {
        super.setUp(application);
        MemoryCache memoryCache = new LruResourceCache(
                new MemorySizeCalculator.Builder(application).build().getMemoryCacheSize());
        application.getLocator().register(MemoryCache.class, memoryCache);
    }

    @Override
    public GlideDiskLruCacheWrapper createService(MailApplication application) {
        File defaultDir = new File(application.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        return new GlideDiskLruCacheWrapper(defaultDir, DirectoryRepository.from(application).getStickersCacheDir(),
                DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE, application);
    }
}
