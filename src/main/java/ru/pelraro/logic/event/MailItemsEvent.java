/*
 * Base class for events that load a paged list of mail items into a HeadersAccessorFragment
 * through a LoadItemsUseCase. The constructor hands the owner and a MailItemCache built from the
 * field descriptor to the superclass and keeps the Params that subclasses use to build their use
 * case. access, loadMore and refresh forward work to the use case. A listener made for each
 * fragment relays the use case's callbacks to that fragment's MailItemsEventReceiver, with list
 * filling and clearing left to subclasses. onCancelled drops the use-case subscription and can
 * restart the app task when the host activity has no accessor.
 */
package ru.pelraro.logic.event;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.Objects;

import javax.annotation.CheckForNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.RefreshResult;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.eventcache.MailItemCache;
import ru.pelraro.logic.eventcache.descriptor.FieldDescriptor;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.ui.ClearTaskActivity;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailItemsEvent")
public abstract class MailItemsEvent<T extends MailListItem<?>, ID extends Serializable, R> extends FragmentUseCaseEvent<HeadersAccessorFragment, LoadItemsUseCase.Listener<R>, LoadItemsUseCase<ID, R>> {

    private static final long serialVersionUID = 4302815229560230892L;

    private final Params<ID> mParams;

    /**
     * The descriptor is used only to build the MailItemCache passed to the superclass; params is
     * kept as given and never changed.
     */
    public MailItemsEvent(HeadersAccessorFragment owner, Params<ID> params,
                          FieldDescriptor<R> descriptor) {
        super(owner, new MailItemCache<R>(descriptor));
        mParams = params;
    }


    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        // The superclass access runs first. The use case is then asked to load more, and that call
        // is skipped when getUseCase returns null.
        super.access(holder);
        LoadItemsUseCase<ID, R> useCase = getUseCase();
        if (useCase != null) {
            useCase.loadMore();
        }
    }

    /**
     * Asks the use case for the page at the given timestamp. Like refresh below, it does nothing
     * while getUseCase returns null.
     */
    public void loadMore(int timestamp) {
        LoadItemsUseCase<ID, R> useCase = getUseCase();
        if (useCase != null) {
            useCase.loadPage(timestamp);
        }
    }

    public void refresh() {
        LoadItemsUseCase<ID, R> useCase = getUseCase();
        if (useCase != null) {
            useCase.refresh();
        }
    }

    protected Params<ID> getParams() {
        return mParams;
    }

    @Override
    protected LoadItemsUseCase.Listener<R> createListener(final HeadersAccessorFragment fragment) {
        // The listener holds the fragment it was created for, so callbacks reach that fragment's
        // receiver and not the current owner. getReceiver(fragment) is not null-checked here.
        return new LoadItemsUseCase.Listener<R>() {
            @Override
            public void onTimestampUpdated(long timestamp) {
                getReceiver(fragment).onItemCountChanged(timestamp);
            }

            @Override
            public void onItemsLoaded(R item) {
                // Loaded data is passed to the subclass's updateList, which decides how the
                // receiver shows it.
                updateList(getReceiver(fragment), item);
            }

            @Override
            public void onStateChanged(MailItemListState state) {
                getReceiver(fragment).onListStateChanged(state);
            }

            @Override
            public void onHasMoreChanged(boolean hasMore) {
                getReceiver(fragment).onLoadingChanged(hasMore);
            }

            @Override
            public void onResultChanged(RefreshResult result) {
                getReceiver(fragment).onRefreshResult(result);
            }

            @Override
            public void onLoadFinished() {
                getReceiver(fragment).onLoadCompleted();
            }

            @Override
            public void onRefreshingChanged(boolean isRefreshing) {
                getReceiver(fragment).onMoreAvailabilityChanged(isRefreshing);
            }
        };
    }

    @Override
    public void onFolderAccessDenied(AccessCallBack callBack, MailBoxFolder folder) {
        super.onFolderAccessDenied(callBack, folder);
        MailItemsEventReceiver<R> receiver = getReceiver();
        CommonDataManager dataManager = getDataManager();
        if (receiver != null && dataManager != null && dataManager.getFolderId() == folder.getId().longValue()) {
            clearList(receiver);
        }
    }

    @Override
    public boolean onCancelled() {
        HeadersAccessorFragment fragment = getOwner();
        if (fragment != null && fragment.isAdded()) {
            LoadItemsUseCase<ID, R> useCase = getUseCase();
            if (useCase != null) {
                useCase.unsubscribe();
            }
            // The cast needs the fragment's activity to implement AccessorHolder, or it throws
            // ClassCastException.
            AccessorHolder accessorHolder = (AccessorHolder)fragment.getActivity();
            Activity activity = fragment.getActivity();
            if (activity != null && !accessorHolder.isAccessorAvailable()) {
                Intent restartIntent = new Intent(activity, ClearTaskActivity.class);
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(restartIntent);
                activity.finish();
            }
        }
        return false;
    }


    /**
     * Returns null when there is no owner, so getReceiver() can also return null.
     */
    private HeadersAccessorFragment<MailItemsEventReceiver<R>> getOwnerFragment() {
        HeadersAccessorFragment owner = getOwner();
        return owner != null ? toReceiverFragment(owner) : null;
    }

    @CheckForNull
    protected MailItemsEventReceiver<R> getReceiver() {
        HeadersAccessorFragment<MailItemsEventReceiver<R>> ownerFragment = getOwnerFragment();
        return ownerFragment != null ? ownerFragment.getReceiver() : null;
    }

    /**
     * Unlike getReceiver(), this has no null check, so owner must be non-null.
     */
    protected MailItemsEventReceiver<R> getReceiver(HeadersAccessorFragment owner) {
        return toReceiverFragment(owner).getReceiver();
    }

    /**
     * Called from onFolderAccessDenied only when the denied folder is the one being shown.
     */
    protected abstract void clearList(MailItemsEventReceiver<R> receiver);

    protected abstract void updateList(MailItemsEventReceiver<R> receiver, R item);

    // Narrows the raw fragment type to one whose receiver matches this event's result type.
    private HeadersAccessorFragment<MailItemsEventReceiver<R>> toReceiverFragment(HeadersAccessorFragment owner) {
        return owner;
    }

    /**
     * Immutable key for a list request: a container id and a meta-thread flag. Two instances are
     * equal when both values match.
     */
    public static class Params<ID> implements Serializable {

        private static final long serialVersionUID = 8859795584511865387L;

        private final ID containerId;
        private final boolean isMetaThreadAllowed;

        public Params(ID containerId, boolean isMetaThreadAllowed) {
            this.containerId = containerId;
            this.isMetaThreadAllowed = isMetaThreadAllowed;
        }

        public ID getContainerId() {
            return containerId;
        }

        public boolean isMetaThreadAllowed() {
            return isMetaThreadAllowed;
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }

            Params<?> params = (Params<?>) o;

            if (isMetaThreadAllowed != params.isMetaThreadAllowed) {
                return false;
            }
            // Objects.equals treats two null container ids as equal, so a null id does not throw.
            return Objects.equals(containerId, params.containerId);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, which keeps equal Params in the
            // same hash bucket.
            return Objects.hash(containerId, isMetaThreadAllowed);
        }
    }
}
