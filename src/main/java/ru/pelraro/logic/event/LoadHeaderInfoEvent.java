/*
 * Joins a receiver to a header-loading use case through FragmentUseCaseEvent. On an access that
 * finds no use case, the data manager builds one for the stored header. Each loaded header reaches
 * the receiver through the listener made here, which the base class wraps in the cache or feeds
 * with cached headers when an owner attaches again.
 */
package ru.pelraro.logic.event;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.eventcache.LoadHeaderInfoCache;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.usecase.LoadHeaderInfoUseCase;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Keeps a receiver up to date with the header of one message.
 */
@LogConfig(logLevel = Level.D, logTag = "LoadHeaderInfoEvent")
public class LoadHeaderInfoEvent extends FragmentUseCaseEvent<LoadHeaderInfoEvent.Receiver, LoadHeaderInfoUseCase.Listener, LoadHeaderInfoUseCase> {

    private static final long serialVersionUID = -8093725466146602817L;

    private final HeaderInfo mHeaderInfo;

    public LoadHeaderInfoEvent(Receiver owner, HeaderInfo headerInfo) {
        // Each event gets a new cache, so cached headers are never shared between events.
        super(owner, new LoadHeaderInfoCache());
        mHeaderInfo = headerInfo;
    }

    @Override
    protected LoadHeaderInfoUseCase.Listener createListener(final Receiver owner) {
        // Each call makes a new listener that holds only the owner it was given.
        return new LoadHeaderInfoUseCase.Listener() {
            @Override
            public void onHeaderInfoLoaded(HeaderInfo info) {
                owner.onHeaderInfoLoaded(info);
            }
        };
    }

    @Override
    protected LoadHeaderInfoUseCase createUseCase(AccessCallBackHolder holder, DataManager dataManager) {
        // mHeaderInfo is the header the event was built with and is never replaced.
        return dataManager.loadHeaderInfo(holder, mHeaderInfo);
    }

    public interface Receiver {

        void onHeaderInfoLoaded(HeaderInfo headerInfo);
    }
}
