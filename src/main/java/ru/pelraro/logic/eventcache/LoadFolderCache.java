/*
 * Caches the folder list sent to a LoadFoldersUseCase listener. Updates pass through a wrapping
 * listener into a CacheField, which compares whole lists with a ListFieldDescriptor built on a
 * FolderDescriptor. An unchanged list is not forwarded. notifyListener replays the last list, and
 * clearCache drops it.
 */
package ru.pelraro.logic.eventcache;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.eventcache.descriptor.FolderDescriptor;
import ru.pelraro.logic.eventcache.descriptor.ListFieldDescriptor;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.util.log.Log;

public class LoadFolderCache implements EventDataCache {

    /**
     * The method reference acts as the Updater and calls onFoldersUpdated with the stored list.
     */
    private final CacheField<List<MailBoxFolder>, LoadFoldersUseCase.Listener> cache = new CacheField<>(
            "folders",
            new ListFieldDescriptor(new FolderDescriptor()),
            LoadFoldersUseCase.Listener::onFoldersUpdated
    );

    @Override
    public void deliverCachedValues(Log log, Object listener) {
        notifyListener(log, (LoadFoldersUseCase.Listener) listener);
    }

    @Override
    public Object createCachingListener(Log log, Object listener) {
        return wrapListener(log, (LoadFoldersUseCase.Listener)listener);
    }

    /**
     * Returns nothing, so the caller cannot tell whether the list was forwarded or skipped as
     * unchanged.
     */
    private void deliverFolders(Log log, LoadFoldersUseCase.Listener listener, List folders) {
        cache.setValue(log, listener, folders);
    }

    public LoadFoldersUseCase.Listener wrapListener(final Log log, final LoadFoldersUseCase.Listener listener) {
        // Every folder update from the use case goes through deliverFolders, bound to this log and
        // listener.
        return (LoadFoldersUseCase.Listener) folders -> deliverFolders(log, listener, folders);
    }

    public void notifyListener(Log log, LoadFoldersUseCase.Listener listener) {
        cache.notifyCached(log, listener);
    }

    @Override
    public void clearCache(Log log) {
        cache.clear(log);
    }

}
