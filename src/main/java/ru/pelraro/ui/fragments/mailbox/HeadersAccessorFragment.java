/*
 * Undo-handling fragment that exposes a receiver for mail item events, typed by subclasses.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.event.MailItemsEventReceiver;

public abstract class HeadersAccessorFragment<T extends MailItemsEventReceiver> extends AbstractUndoHandlerFragment {

    public abstract T getReceiver();
}
