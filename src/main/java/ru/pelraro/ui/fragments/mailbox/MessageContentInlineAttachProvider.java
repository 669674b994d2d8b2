package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * The inline attachments of a received letter: its attaches with the INLINE disposition.
 */
public class MessageContentInlineAttachProvider implements MailWebViewClient.InlineAttachProvider {

    private final MailMessageContent content;

    public MessageContentInlineAttachProvider(MailMessageContent content) {
        this.content = content;
    }

    @Override
    public List<Attach> getInlineAttaches() {
        return content.getAttachList(Attach.Disposition.INLINE);
    }
}
