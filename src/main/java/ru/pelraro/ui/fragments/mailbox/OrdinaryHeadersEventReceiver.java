package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.RefreshResult;
import ru.pelraro.logic.event.MailItemsEventReceiver;
import ru.pelraro.logic.folders.BaseMessagesController;

/**
 * Hands a headers event's callbacks on to its controller: loaded items and list states go to the
 * controller's refresh callback, whether the list has more to its endless adapter. R is the
 * controller's loaded result.
 */
public class OrdinaryHeadersEventReceiver<R> implements MailItemsEventReceiver<R> {

    private final BaseMessagesController<?, R, ?> controller;

    public OrdinaryHeadersEventReceiver(BaseMessagesController<?, R, ?> controller) {
        this.controller = controller;
    }

    @Override
    public void onItemCountChanged(long timestamp) {
    }

    @Override
    public void onItemsLoaded(R data, int totalItemsCount) {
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

    /**
     * The items event hands the list's refreshing here (MailItemsEvent's onRefreshingChanged); the
     * end of a refresh hides its indicator.
     */
    @Override
    public void onMoreAvailabilityChanged(boolean refreshing) {
        if (!refreshing) {
            controller.hideRefreshing();
        }
    }

    @Override
    public void onLoadCompleted() {
        controller.hideRefreshing();
    }
}
