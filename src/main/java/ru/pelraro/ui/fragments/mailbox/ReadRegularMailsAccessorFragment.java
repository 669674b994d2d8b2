/*
 * Variant of the common folder fragment that builds a regular-mails event instead of a
 * common-mails one, for the folder id stored in its arguments. It keeps its own private
 * getFolderId because the parent's copy is private. It reads the messages adapter with a cast to
 * the MailListItem element type.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import java.util.List;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.MailItemsEvent;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "ReadRegularMailsAccessorFragment")
public class ReadRegularMailsAccessorFragment extends ReadCommonMailsAccessorFragment{

    private static final Log log = Log.getLog(ReadRegularMailsAccessorFragment.class);

    /**
     * Stores the id under "folder_id", the key this class's getFolderId reads; it returns the
     * subclass type, unlike createForFolder.
     */
    public static ReadRegularMailsAccessorFragment createRegularForFolder(long folderId) {
        final ReadRegularMailsAccessorFragment result = new ReadRegularMailsAccessorFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("folder_id", folderId);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public BaseMailMessagesAdapter<MailListItem<?>, ?> getMessagesAdapter() {
        // Unchecked cast; it assumes the host's endless adapter holds an adapter for MailListItem
        // elements.
        return (BaseMailMessagesAdapter<MailListItem<?>, ?>) getEndlessAdapter().getMessagesAdapter();
    }


    @Override
    protected MailItemsEvent<MailListItem<?>, Long, List<MailListItem<?>>> createItemsEvent() {
        // Same arguments as the parent's common event, only the factory method differs.
        return Locator.from(getContext()).locate(EventFactory.class).createRegularMailsEvent(this, getFolderId(), false);
    }

    private Long getFolderId() {
        // Yields 0 if "folder_id" was never set.
        return getArguments().getLong("folder_id");
    }
}
