/*
 * Mail fragment that shows the messages of one thread. The thread id is stored in its arguments,
 * and a thread-mails event is built for it through the EventFactory found with Locator. The event
 * delivers a MailItemsHolder of MailMessage, which the parent class unwraps into the messages
 * adapter.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailItemsHolder;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.MailItemsEvent;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "ReadThreadMailsAccessorFragment")
public class ReadThreadMailsAccessorFragment extends ReadConcreteMailsAccessorFragment<MailMessage, String> {

    public static ReadThreadMailsAccessorFragment newInstance(final String threadId) {
        final ReadThreadMailsAccessorFragment fragment = new ReadThreadMailsAccessorFragment();
        Bundle bundle = new Bundle();
        // Stored as a Serializable; the value is the String itself, which getThreadId reads back
        // with getString.
        bundle.putSerializable("thread_id", threadId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseMailMessagesAdapter<MailMessage, ?> getMessagesAdapter() {
        // Unchecked cast; it assumes the host's endless adapter holds a MailMessage adapter.
        return (BaseMailMessagesAdapter<MailMessage, ?>) getEndlessAdapter().getMessagesAdapter();
    }

    @Override
    protected MailItemsEvent<MailMessage, String, MailItemsHolder<MailMessage>> createItemsEvent() {
        // Unlike the folder and search variants, the factory method takes no boolean flag.
        return Locator.from(getContext()).locate(EventFactory.class).createThreadMailsEvent(this, getThreadId());
    }

    private String getThreadId() {
        return getArguments().getString("thread_id");
    }
}
