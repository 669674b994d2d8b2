package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.RefreshResult;
import ru.pelraro.logic.event.MailItemsEventReceiver;
import ru.pelraro.logic.folders.BaseMessagesController;

/**
 * Hands a headers event's callbacks on to its controller: loaded items and list states go to the
 * controller's refresh callback, loading and more-availability to its endless adapter. The
 * receiver type is left raw because its callers take it both for item holders and for item lists.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OrdinaryHeadersEventReceiver<T> implements MailItemsEventReceiver {

    private final BaseMessagesController controller;

    public OrdinaryHeadersEventReceiver(BaseMessagesController controller) {
        this.controller = controller;
    }

    protected BaseMessagesController getController() {
        return controller;
    }

    @Override
    public void onItemCountChanged(long timestamp) {
    }

    @Override
    public void onItemsLoaded(Object data, int totalItemsCount) {
        controller.getRefreshCallback().onItemsLoaded(data);
    }

    @Override
    public void onListStateChanged(MailItemListState state) {
        controller.getRefreshCallback().onStateChanged(state);
    }

    @Override
    public void onRefreshResult(RefreshResult result) {
        controller.hideRefreshing();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        controller.getAdapter().setLoading(isLoading);
    }

    @Override
    public void onMoreAvailabilityChanged(boolean hasMore) {
        controller.getAdapter().setKeepOnAppending(hasMore);
    }

    @Override
    public void onLoadCompleted() {
        controller.hideRefreshing();
    }
}
