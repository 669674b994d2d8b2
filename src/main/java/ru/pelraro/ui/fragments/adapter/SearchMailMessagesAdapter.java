/*
 * A MailItemsAdapter for search results over MailMessage items: the header entry is matched by
 * mail message id, and row view types come from a SearchMailMessageViewTypeFactory built with this
 * adapter and its listeners.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.folders.MailMessageIdMatcher;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.SearchMailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.SearchMailMessageViewTypeFactory;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SearchMailMessagesAdapter")
public class SearchMailMessagesAdapter extends MailItemsAdapter<MailMessage, SearchMailItemViewHolderViews> {

    private static final Log LOG = Log.getLog(SearchMailMessagesAdapter.class);

    @Override
    protected BaseMailMessagesAdapter.Matcher<MailMessage> createHeaderMatcher(final HeaderInfo headerInfo) {
        return new MailMessageIdMatcher(headerInfo.getMailMessageId());
    }

    @Override
    protected ViewTypeFactory createViewTypeFactory(AccessCallBackHolder accessCallBackHolder) {
        // The factory gets this adapter, its context, the access callback holder and the four
        // click and long-click listeners inherited from the superclass, so search rows report
        // through the same listeners as the adapter.
        return new SearchMailMessageViewTypeFactory(getContext(), this, accessCallBackHolder, avatarClickListener, viewLongClickListener, clickListener, longClickListener);
    }

    protected SearchMailMessagesAdapter() {
        super(null, null, null, null);
    }
}
