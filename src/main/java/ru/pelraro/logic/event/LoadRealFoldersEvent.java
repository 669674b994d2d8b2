/*
 * Follows the account's folders for a receiver and drops the virtual ones on every update. The
 * base class builds the folders use case on first access and wraps the listener made here in a
 * folder cache. Because the filter sits in the listener, the cache sees whole folder lists, and
 * cached lists are filtered again when a reattached owner is fed.
 */
package ru.pelraro.logic.event;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.eventcache.LoadFolderCache;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads the account's folders for a receiver that can only use real ones (a folder to move mail
 * to, say): the virtual folders are left out.
 */
@LogConfig(logLevel = Level.D, logTag = "LoadRealFoldersEvent")
public class LoadRealFoldersEvent extends FragmentUseCaseEvent<LoadRealFoldersEvent.Receiver, LoadFoldersUseCase.Listener, LoadFoldersUseCase> {

    private static final long serialVersionUID = -6412793186500738265L;

    public LoadRealFoldersEvent(Receiver owner) {
        super(owner, new LoadFolderCache());
    }

    @Override
    protected LoadFoldersUseCase.Listener createListener(final Receiver owner) {
        return new LoadFoldersUseCase.Listener() {
            @Override
            public void onFoldersUpdated(List<MailBoxFolder> folders) {
                // A new list is built on each update, leaving the given one unchanged and keeping
                // the folders' order. For example, four folders of which one is virtual reach the
                // receiver as a list of three. An empty or all-virtual update still calls the
                // receiver, with an empty list.
                List<MailBoxFolder> realFolders = new ArrayList<>();
                for (MailBoxFolder folder : folders) {
                    if (!MailBoxFolder.isVirtual(folder)) {
                        realFolders.add(folder);
                    }
                }
                owner.onFoldersLoaded(realFolders);
            }
        };
    }

    @Override
    protected LoadFoldersUseCase createUseCase(AccessCallBackHolder holder, DataManager dataManager) {
        // The flag is passed through to loadFolders as given.
        return dataManager.loadFolders(holder, false);
    }

    public interface Receiver {

        void onFoldersLoaded(List<MailBoxFolder> folders);
    }
}
