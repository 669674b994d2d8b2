/*
 * Callbacks through which a mail-items event reports list changes to a fragment. Every method
 * except onItemInserted must be implemented.
 */
package ru.pelraro.logic.event;

import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.RefreshResult;

public interface MailItemsEventReceiver<R> {
    void onItemCountChanged(long timestamp);

    /**
     * No receiver takes single insertions; loaded items come through onItemsLoaded.
     */
    default void onItemInserted(R item, int position) {
    }

    void onItemsLoaded(R data, int totalItemsCount);

    void onListStateChanged(MailItemListState state);

    void onRefreshResult(RefreshResult result);

    void onLoadingChanged(boolean isLoading);

    void onMoreAvailabilityChanged(boolean hasMore);

    void onLoadCompleted();
}
