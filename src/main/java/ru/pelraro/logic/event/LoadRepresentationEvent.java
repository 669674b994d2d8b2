/*
 * Follows one thread, named by a folder id and a thread id, and passes the thread and its message
 * count to a receiver. The base class builds the use case on first access and wraps the listener
 * made here in the event's own cache. When an owner reattaches, that cache feeds the same listener
 * the last values again.
 */
package ru.pelraro.logic.event;

import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.eventcache.LoadRepresentationCache;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Keeps a receiver up to date with one thread of a folder: the thread itself and how many of its
 * messages are known.
 */
@LogConfig(logLevel = Level.D, logTag = "LoadRepresentationEvent")
public class LoadRepresentationEvent extends FragmentUseCaseEvent<LoadRepresentationEvent.Receiver, LoadRepresentationUseCase.Listener, LoadRepresentationUseCase> {

    private static final long serialVersionUID = 4462319007425193650L;

    private final long mFolderId;
    private final String mThreadId;

    public LoadRepresentationEvent(Receiver owner, long folderId, String threadId) {
        // The ids are fixed once built, so following another thread takes a new event.
        super(owner, new LoadRepresentationCache());
        mFolderId = folderId;
        mThreadId = threadId;
    }

    @Override
    protected LoadRepresentationUseCase.Listener createListener(final Receiver owner) {
        return new LoadRepresentationUseCase.Listener() {
            @Override
            public void onThreadModelLoaded(ThreadModel threadModel) {
                // The two callbacks are independent and each is passed on as it comes. A receiver
                // may get either one first. Cached values not yet set are skipped on reattach, so
                // the receiver may get one without the other.
                owner.onRepresentationLoaded(threadModel);
            }

            @Override
            public void onCountLoaded(int count) {
                owner.onCountLoaded(count);
            }
        };
    }

    @Override
    protected LoadRepresentationUseCase createUseCase(AccessCallBackHolder holder, DataManager dataManager) {
        // The use case is built from the folder id and thread id given to the constructor.
        return dataManager.loadRepresentation(holder, mFolderId, mThreadId);
    }

    public interface Receiver {

        void onRepresentationLoaded(ThreadModel representation);

        void onCountLoaded(int count);
    }
}
