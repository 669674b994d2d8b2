/*
 * Loads the messages of one thread for a headers fragment. The use case comes from the data
 * manager's concrete-list load, keyed by the params' container id. Each message holder goes to the
 * receiver together with a count. The base class gets a holder descriptor built over a message
 * descriptor.
 */
package ru.pelraro.logic.event;

import java.util.Collections;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailItemsHolder;
import ru.pelraro.logic.eventcache.descriptor.MailItemsHolderDescriptor;
import ru.pelraro.logic.eventcache.descriptor.MessageDescriptor;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * An items event over the messages of one thread, given by its id.
 */
@LogConfig(logLevel = Level.D, logTag = "ThreadMessagesEvent")
public class ThreadMessagesEvent extends MailItemsEvent<MailMessage, String, MailItemsHolder<MailMessage>> {

    private static final long serialVersionUID = 3350187424526091774L;

    public ThreadMessagesEvent(HeadersAccessorFragment owner, Params<String> params) {
        super(owner, params, new MailItemsHolderDescriptor<>(new MessageDescriptor()));
    }

    @Override
    protected LoadItemsUseCase<String, MailItemsHolder<MailMessage>> createUseCase(AccessCallBackHolder accessCallBack, DataManager dataManager) {
        // The params' String container id names the thread, and their meta-thread flag is passed
        // along unchanged.
        return dataManager.loadConcreteList(accessCallBack, getParams().getContainerId(), getParams().isMetaThreadAllowed());
    }

    @Override
    protected void clearList(MailItemsEventReceiver<MailItemsHolder<MailMessage>> receiver) {
        // Clearing goes through the same onItemsLoaded call as an update, with an empty holder and
        // a count of 0, so the receiver needs no separate reset path.
        receiver.onItemsLoaded(new MailItemsHolder<>(Collections.<MailMessage>emptyList()), 0);
    }

    @Override
    protected void updateList(MailItemsEventReceiver<MailItemsHolder<MailMessage>> receiver, MailItemsHolder<MailMessage> holder) {
        // The count is the size of the holder's item list. For example, a holder with 5 messages
        // is reported with 5.
        receiver.onItemsLoaded(holder, holder.getItems().size());
    }
}
