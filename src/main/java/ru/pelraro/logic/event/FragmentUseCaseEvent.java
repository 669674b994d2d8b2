package ru.pelraro.logic.event;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.eventcache.EventDataCache;
import ru.pelraro.logic.usecase.UseCase;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * An access event that, once access is granted, starts a use case and passes what it loads to
 * the owner's listener. The values are kept in the event's cache, so an owner that attaches later
 * (after a rotation, say) gets the last values at once, and unchanged values are not passed twice.
 */
@LogConfig(logLevel = Level.D, logTag = "FragmentUseCaseEvent")
public abstract class FragmentUseCaseEvent<T, L, U extends UseCase<L>> extends FragmentAccessEvent<T, L> {

    private static final long serialVersionUID = -1722458370947813528L;

    private static final Log LOG = Log.getLog(FragmentUseCaseEvent.class);

    private final transient EventDataCache mCache;
    private transient U mUseCase;

    protected FragmentUseCaseEvent(T owner, EventDataCache cache) {
        super(owner);
        mCache = cache;
    }

    /**
     * Starts the use case on the first access only; later accesses reuse it.
     */
    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        T owner = getOwnerOrThrow();
        if (mUseCase == null) {
            mUseCase = createUseCase(holder, getDataManagerOrThrow());
            mUseCase.subscribe(this);
        }
        onAccess(owner);
    }

    protected void onAccess(T owner) {
    }

    protected U getUseCase() {
        return mUseCase;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected L getCallHandler(T owner) {
        return (L) mCache.createCachingListener(LOG, createListener(owner));
    }

    @Override
    public void onAttach(T owner) {
        super.onAttach(owner);
        if (!isCompleted()) {
            mCache.deliverCachedValues(LOG, createListener(owner));
        }
    }

    protected abstract L createListener(T owner);

    protected abstract U createUseCase(AccessCallBackHolder holder, DataManager dataManager);
}
