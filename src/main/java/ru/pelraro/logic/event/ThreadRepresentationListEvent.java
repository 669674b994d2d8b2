/*
 * Thread-representation list event that builds its use case with the data manager's matching
 * factory. All other behaviour comes from CommonMailListEvent.
 */
package ru.pelraro.logic.event;

import java.util.List;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ThreadRepresentationListEvent")
public class ThreadRepresentationListEvent extends CommonMailListEvent {

    private static final long serialVersionUID = 2517634917456238375L;

    public ThreadRepresentationListEvent(HeadersAccessorFragment owner, Params<Long> params) {
        super(owner, params);
    }

    @Override
    protected LoadItemsUseCase<Long, List<MailListItem<?>>> createUseCase(AccessCallBackHolder accessCallBack, DataManager dataManager) {
        return dataManager.createThreadRepresentationListUseCase(accessCallBack, getParams().getContainerId(), getParams().isMetaThreadAllowed());
    }
}
