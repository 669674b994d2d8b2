/*
 * Message-list event that builds its use case with the data manager's message-list factory. All
 * other behaviour comes from CommonMailListEvent.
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

@LogConfig(logLevel = Level.D, logTag = "MessageListEvent")
public class MessageListEvent extends CommonMailListEvent {

    private static final long serialVersionUID = 7847502030699951262L;

    public MessageListEvent(HeadersAccessorFragment owner, Params<Long> params) {
        super(owner, params);
    }

    @Override
    protected LoadItemsUseCase<Long, List<MailListItem<?>>> createUseCase(AccessCallBackHolder accessCallBack, DataManager dataManager) {
        return dataManager.createMessageListUseCase(accessCallBack, getParams().getContainerId(), getParams().isMetaThreadAllowed());
    }
}
