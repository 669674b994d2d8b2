package ru.pelraro.setup;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.util.DirectoryRepository;

/**
 * Registers the image disk cache: Glide's default directory and size, with the stickers cache
 * directory from the DirectoryRepository.
 */
class SetUpDiskCache extends SetUpService<GlideDiskLruCacheWrapper> {

    SetUpDiskCache() {
        super(GlideDiskLruCacheWrapper.class);
    }

    @Override
    public GlideDiskLruCacheWrapper createService(MailApplication application) {
        File defaultDir = new File(application.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        return new GlideDiskLruCacheWrapper(defaultDir, DirectoryRepository.from(application).getStickersCacheDir(),
                DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE, application);
    }
}
