/*
 * Mailbox-search event keyed by a MailboxSearch. It builds its use case from SearchParams, which
 * adds a flag for local results. After access it also notifies the receiver through
 * AccessEventReceiver. List loading and relaying come from CommonMailItemsEvent.
 */
package ru.pelraro.logic.event;

import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.ui.fragments.mailbox.AccessEventReceiver;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SearchMessagesEvent")
public class SearchMessagesEvent extends CommonMailItemsEvent<MailboxSearch> {

    private static final long serialVersionUID = 9079883165758072512L;

    public SearchMessagesEvent(HeadersAccessorFragment owner, SearchParams params) {
        super(owner, params);
    }

    @Override
    protected LoadItemsUseCase<MailboxSearch, List<MailListItem<?>>> createUseCase(AccessCallBackHolder accessCallBack, DataManager dataManager) {
        // The cast to SearchParams holds because the only constructor accepts SearchParams. It
        // supplies the local-result flag next to the container id and the meta-thread flag.
        return dataManager.createSearchMessagesUseCase(accessCallBack, getParams().getContainerId(), getParams().isMetaThreadAllowed(), ((SearchParams) getParams()).isWithLocalResult());
    }

    @Override
    protected void onAccess(HeadersAccessorFragment owner) {
        // After the superclass handles access, the receiver gets onAccessEvent. The receiver must
        // implement AccessEventReceiver, or the cast throws ClassCastException. A null receiver is
        // skipped.
        super.onAccess(owner);
        AccessEventReceiver receiver = (AccessEventReceiver) getReceiver();
        if (receiver != null) {
            receiver.onAccessEvent();
        }
    }

    /**
     * Adds the local-result flag to Params.
     */
    public static class SearchParams extends Params<MailboxSearch> {

        private static final long serialVersionUID = -520245430133840381L;

        private final boolean mWithLocalResult;

        public SearchParams(MailboxSearch containerId, boolean isMetaThreadAllowed,
                            boolean withLocalResult) {
            super(containerId, isMetaThreadAllowed);
            mWithLocalResult = withLocalResult;
        }

        public boolean isWithLocalResult() {
            return mWithLocalResult;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SearchParams)) {
                return false;
            }
            if (!super.equals(o)) {
                return false;
            }
            SearchParams params = (SearchParams) o;
            return mWithLocalResult == params.mWithLocalResult;
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), mWithLocalResult);
        }
    }
}
