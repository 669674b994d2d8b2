package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.folders.BaseMessagesController;

/**
 * The headers event receiver of a search's virtual folder; it hands the callbacks on as an
 * ordinary folder's receiver does. The search event tells it of each access
 * (SearchMessagesEvent.onAccess), which needs nothing more of the list, as for the read screen's
 * search receiver.
 */
public class SearchHeadersEventReceiver<R> extends OrdinaryHeadersEventReceiver<R> implements AccessEventReceiver {

    public SearchHeadersEventReceiver(BaseMessagesController<?, R, ?> controller) {
        super(controller);
    }

    @Override
    public void onAccessEvent() {
    }
}
