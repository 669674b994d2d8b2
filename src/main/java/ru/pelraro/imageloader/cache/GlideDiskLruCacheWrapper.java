/*
 * Serves Glide's disk cache by routing each key to one of several DiskLruCacheWrapper caches: a
 * shared default, a stickers cache with a fixed limit, and per-account caches registered through
 * addCache. For every get, put and delete, loadImageParameters reads the key's ImageParameters
 * through a database command keyed by the image checksum, and selectCache picks the target cache
 * from its type and account. Expired parameters turn a get into a delete plus a miss. clearCache,
 * recreateCache and clearDefaultCache replace entries in the account map or the default reference,
 * so later calls reach the new instances.
 */
package ru.pelraro.imageloader.cache;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.GlideKeyAccessor;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadParamsDbCommand;
import ru.pelraro.imageloader.cmd.RemoveImageParametersCommand;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ImmediateExecutor;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.streams.StringUtils;

/*
 * Disk caches with different features:
 *  - Shared disk cache
 *  - Account disk cache
 *  - Stickers disk cache
 *
 *  This implementation support them all.
 */
@LogConfig(logTag = "GlideDiskLruCacheWrapper")
public class GlideDiskLruCacheWrapper implements DiskCache {

    public enum DiskCacheType {
        SHARED,
        ACCOUNT,
        STICKERS
    }

    private static final Log LOG = Log.getLog(GlideDiskLruCacheWrapper.class);

    private Context context;
    private DiskCacheInfo defaultCache;
    private DiskCacheInfo stickersCache;
    private Map<String, DiskCacheInfo> diskCacheInfos = new HashMap<>();
    /**
     * Every database command run by this class goes through this selector.
     */
    private ExecutorSelector executorSelector = new DiskLruCacheExecutorSelector();

    public GlideDiskLruCacheWrapper(File defaultDiskCacheDir, File stickersDiskCacheDir, long defaultDiskCacheSize, Context context) {
        // Keeps the application context, which lives as long as the process, instead of the
        // context passed in.
        this.context = context.getApplicationContext();

        DiskCache diskCache = DiskLruCacheWrapper.create(defaultDiskCacheDir, defaultDiskCacheSize);
        this.defaultCache = new DiskCacheInfo(diskCache, defaultDiskCacheDir, defaultDiskCacheSize);

        // stickers disk cache always have a limit of 7.5 mb
        long stickersDiskCacheSize = 6 * 1024 * 1024
                + 1536 * 1024;

        DiskCache stickersDiskCache = DiskLruCacheWrapper.create(stickersDiskCacheDir, stickersDiskCacheSize);

        this.stickersCache = new DiskCacheInfo(stickersDiskCache, stickersDiskCacheDir, stickersDiskCacheSize);
    }

    public void clearCache(String account) {
        // The account leaves the map before clearing, so ACCOUNT requests for it fall back to the
        // default cache until addCache registers it again.
        DiskCacheInfo diskCacheInfo = diskCacheInfos.remove(account);
        if (diskCacheInfo != null) {
            diskCacheInfo.getDiskCache().clear();
        }
    }

    public void addCache(String account, File diskDirectoryFile, long maxSize) {
        // A null or already registered account is ignored; each account's cache lives in a
        // subdirectory named after the account.
        if (!diskCacheInfos.containsKey(account) && account != null) {
            final File file = new File(diskDirectoryFile, account);
            DiskCache diskCache = DiskLruCacheWrapper.create(file, maxSize);
            diskCacheInfos.put(account, new DiskCacheInfo(diskCache, file, maxSize));
        }
    }

    public void recreateCache(String account) {
        DiskCacheInfo diskCacheInfo = diskCacheInfos.remove(account);
        if (diskCacheInfo != null) {
            // Clears the files, then registers a new wrapper over the same directory and limit, so
            // the account keeps a cache of its own; an unknown account is left alone.
            diskCacheInfo.getDiskCache().clear();
            DiskCache diskCache = DiskLruCacheWrapper.create(diskCacheInfo.getFile(), diskCacheInfo.getMaxSize());
            diskCacheInfos.put(account, new DiskCacheInfo(diskCache, diskCacheInfo.getFile(), diskCacheInfo.getMaxSize()));
        }
    }

    public void clearDefaultCache() {
        defaultCache.getDiskCache().clear();
        // A new wrapper with the same directory and limit replaces the cleared one.
        DiskCache dcWrapper = DiskLruCacheWrapper.create(defaultCache.getFile(), defaultCache.getMaxSize());
        defaultCache = new DiskCacheInfo(dcWrapper, defaultCache.getFile(), defaultCache.getMaxSize());
    }

    @Override
    public File get(Key key) {
        ImageParameters imageParameters = loadImageParameters(key);
        // Expired parameters remove both the database row and the cached file, and the null return
        // makes Glide treat the lookup as a miss.
        if (imageParameters.isExpired()) {
            removeImageParameters(imageParameters);
            deleteFromCache(key, imageParameters);
            return null;
        }
        // The wrapped key, not the outer key, names the entry in the underlying cache; put and
        // delete use it the same way.
        return selectCache(imageParameters).get(GlideKeyAccessor.getWrappedKey(key));
    }

    private DiskCache selectCache(ImageParameters imageParameters) {
        // ACCOUNT uses the account's cache when the account is set and registered, otherwise the
        // default; STICKERS uses the stickers cache; SHARED and any other type use the default.
        switch (imageParameters.getDiskCacheType()) {
            case ACCOUNT:
                DiskCacheInfo diskCacheInfo = null;
                if (imageParameters.getAccount() != null) {
                    diskCacheInfo = diskCacheInfos.get(imageParameters.getAccount());
                }

                if (diskCacheInfo == null) {
                    diskCacheInfo = defaultCache;
                }

                return diskCacheInfo.getDiskCache();
            case STICKERS:
                return stickersCache.getDiskCache();
            case SHARED:
            default:
                return defaultCache.getDiskCache();
        }
    }

    private ImageParameters loadImageParameters(Key key) {
        Key wrappedKey = GlideKeyAccessor.getWrappedKey(key);
        String checksum;
        // The checksum comes from the wrapped key if it is a GlideModel, else from the outer key;
        // any other key gets an empty checksum.
        if (wrappedKey instanceof GlideModel) {
            checksum = ((GlideModel) wrappedKey).getImageParameters().getKey();
        } else if (key instanceof GlideModel) {
            checksum = ((GlideModel) key).getImageParameters().getKey();
        } else {
            checksum = "";
        }
        // Without a checksum no database query runs, and fresh ImageParameters are used.
        if (StringUtils.isEmpty((CharSequence) checksum)) {
            return new ImageParameters();
        }
        try {
            return new LoadParamsDbCommand(context, checksum).execute(executorSelector).getOrThrow();
        } catch (ExecutionException e) {
            LOG.d("Can't load data for " + key, e);
            // A failed lookup becomes an unchecked exception, so the calling get, put or delete
            // fails; an interrupt instead falls back to fresh parameters.
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            LOG.d("Interrupted loading from disk database");
            return new ImageParameters();
        }
    }

    @Override
    public void put(Key key, DiskCache.Writer writer) {
        ImageParameters imageParameters = loadImageParameters(key);
        // Routing matches get, so a later get that loads the same parameters finds this entry in
        // the same cache.
        selectCache(imageParameters).put(GlideKeyAccessor.getWrappedKey(key), writer);
    }

    @Override
    public void delete(Key key) {
        ImageParameters imageParameters = loadImageParameters(key);
        // The file is deleted before the parameters row, and both steps use the parameters loaded
        // once here.
        deleteFromCache(key, imageParameters);
        removeImageParameters(imageParameters);
    }

    private void deleteFromCache(Key key, ImageParameters imageParameters) {
        selectCache(imageParameters).delete(GlideKeyAccessor.getWrappedKey(key));
    }

    @Override
    public void clear() {
        // Clears the default cache and each account cache; the stickers cache is not touched here.
        defaultCache.getDiskCache().clear();
        for (DiskCacheInfo info : diskCacheInfos.values()) {
            info.getDiskCache().clear();
        }
    }

    private void removeImageParameters(ImageParameters imageParameters) {
        try {
            new RemoveImageParametersCommand(context, new RemoveImageParametersCommand.Param(imageParameters))
                    .execute(executorSelector).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            // A failure to remove the parameters row is only logged, so the calling get or delete
            // carries on.
            LOG.d("Can't delete image parameters", e);
        }
    }

    /**
     * Returns a new ImmediateExecutor for every request, whatever name is asked for.
     */
    private static class DiskLruCacheExecutorSelector implements ExecutorSelector {
        @Override
        public CommandExecutor getDefaultExecutor() {
            return new ImmediateExecutor();
        }

        @Override
        public CommandExecutor getExecutor(String name) {
            return new ImmediateExecutor();
        }
    }

    /**
     * Keeps the directory and limit next to the cache, so recreateCache and clearDefaultCache can
     * build a replacement with the same settings.
     */
    private static class DiskCacheInfo {
        private final DiskCache diskCache;
        private final File file;
        private final long maxSize;

        private DiskCacheInfo(DiskCache diskCache, File file, long maxSize) {
            this.diskCache = diskCache;
            this.file = file;
            this.maxSize = maxSize;
        }

        DiskCache getDiskCache() {
            return diskCache;
        }

        File getFile() {
            return file;
        }

        public long getMaxSize() {
            return maxSize;
        }
    }
}
