/*
 * Mail list fragment for one folder. It stores the folder id in its arguments and builds a
 * common-mails event for that id through the EventFactory found with Locator. It renders each
 * delivered list straight into the messages adapter of the host's endless adapter. Loading and
 * lifecycle are handled by the base class.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import java.util.List;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.MailItemsEvent;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "ReadCommonMailsAccessorFragment")
public class ReadCommonMailsAccessorFragment extends ReadMailsAccessorFragment<MailListItem<?>, Long, List<MailListItem<?>>> {

    /**
     * The id goes under "folder_id", the same key getFolderId reads back.
     */
    public static ReadCommonMailsAccessorFragment createForFolder(long folderId) {
        final ReadCommonMailsAccessorFragment result = new ReadCommonMailsAccessorFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("folder_id", folderId);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public BaseMailMessagesAdapter getMessagesAdapter() {
        return getEndlessAdapter().getMessagesAdapter();
    }

    @Override
    protected void renderItems(List<MailListItem<?>> items) {
        getMessagesAdapter().setItems(items);
    }

    @Override
    protected MailItemsEvent<MailListItem<?>, Long, List<MailListItem<?>>> createItemsEvent() {
        // This fragment is passed as the receiver, so loaded items come back through the base
        // class's onItemsLoaded.
        return Locator.from(getContext()).locate(EventFactory.class).createCommonMailsEvent(this, getFolderId(), false);
    }

    private Long getFolderId() {
        // Bundle.getLong returns 0 when the key is absent; the primitive is boxed into the Long
        // the event factory takes.
        return getArguments().getLong("folder_id");
    }
}
