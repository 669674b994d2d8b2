/*
 * A MailItemsAdapter for plain MailMessage items that matches the header entry by the mail message
 * id taken from HeaderInfo.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.folders.MailMessageIdMatcher;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "RegularMailMessagesAdapter")
public class RegularMailMessagesAdapter
        extends MailItemsAdapter<MailMessage, MailItemViewHolderViews> {

    private static final Log LOG = Log.getLog(RegularMailMessagesAdapter.class);

    @Override
    protected BaseMailMessagesAdapter.Matcher<MailMessage> createHeaderMatcher(final HeaderInfo headerInfo) {
        // The matcher compares against the id read from the header info when it is created.
        return new MailMessageIdMatcher(headerInfo.getMailMessageId());
    }

    protected RegularMailMessagesAdapter() {
        super(null, null, null, null);
    }

}
