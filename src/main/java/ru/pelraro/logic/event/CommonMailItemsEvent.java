package ru.pelraro.logic.event;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.eventcache.descriptor.ListFieldDescriptor;
import ru.pelraro.logic.eventcache.descriptor.MailListItemDescriptor;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;

/**
 * An items event whose result is the whole list of mail items of its container: each load hands
 * the list and its size to the receiver, and clearing hands it an empty list.
 */
public abstract class CommonMailItemsEvent<ID extends Serializable> extends MailItemsEvent<MailListItem<?>, ID, List<MailListItem<?>>> {

    private static final long serialVersionUID = 6208419577021385390L;

    public CommonMailItemsEvent(HeadersAccessorFragment owner, Params<ID> params) {
        super(owner, params, new ListFieldDescriptor<>(new MailListItemDescriptor()));
    }

    @Override
    protected void clearList(MailItemsEventReceiver<List<MailListItem<?>>> receiver) {
        receiver.onItemsLoaded(Collections.<MailListItem<?>>emptyList(), 0);
    }

    @Override
    protected void updateList(MailItemsEventReceiver<List<MailListItem<?>>> receiver, List<MailListItem<?>> items) {
        receiver.onItemsLoaded(items, items.size());
    }
}
