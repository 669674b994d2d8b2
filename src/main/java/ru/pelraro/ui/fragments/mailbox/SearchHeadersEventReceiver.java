package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.folders.BaseMessagesController;

/**
 * The headers event receiver of a search's virtual folder; it hands the callbacks on as an
 * ordinary folder's receiver does.
 */
public class SearchHeadersEventReceiver<R> extends OrdinaryHeadersEventReceiver<R> {

    public SearchHeadersEventReceiver(BaseMessagesController<?, R, ?> controller) {
        super(controller);
    }
}
