/*
 * Base for mail fragments whose events deliver a MailItemsHolder instead of a plain list;
 * rendering unwraps the holder's items into the messages adapter.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.io.Serializable;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemsHolder;

public abstract class ReadConcreteMailsAccessorFragment<T extends MailItem<?>, ID extends Serializable>
        extends ReadMailsAccessorFragment<T, ID, MailItemsHolder<T>> {

    @Override
    protected void renderItems(MailItemsHolder<T> items) {
        getMessagesAdapter().setItems(items.getItems());
    }
}
