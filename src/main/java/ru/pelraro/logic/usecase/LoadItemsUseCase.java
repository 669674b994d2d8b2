package ru.pelraro.logic.usecase;

import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.RefreshResult;

/**
 * Loads the items of a list (a folder, a thread, a search) page by page and tells its listener
 * about the items and the list's state until it is unsubscribed.
 */
public interface LoadItemsUseCase<ID, R> extends UseCase<LoadItemsUseCase.Listener<R>> {

    /**
     * Loads the next page after the items loaded so far.
     */
    void loadMore();

    /**
     * Loads the page that starts at the given timestamp.
     */
    void loadPage(int timestamp);

    /**
     * Loads the first page again from the server.
     */
    void refresh();

    interface Listener<R> {

        void onTimestampUpdated(long timestamp);

        void onItemsLoaded(R items);

        void onStateChanged(MailItemListState state);

        void onHasMoreChanged(boolean hasMore);

        void onResultChanged(RefreshResult result);

        void onLoadFinished();

        void onRefreshingChanged(boolean refreshing);
    }
}
