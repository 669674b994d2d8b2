/*
 * Matches adapter messages against one stored id.
 */
package ru.pelraro.logic.folders;

import android.text.TextUtils;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;

/**
 * Matches the message whose mail message id is the given one.
 */
public class MailMessageIdMatcher implements BaseMailMessagesAdapter.Matcher<MailMessage> {

    private final String mMailMessageId;

    public MailMessageIdMatcher(String mailMessageId) {
        mMailMessageId = mailMessageId;
    }

    @Override
    public boolean matches(MailMessage message) {
        // A null message never matches. TextUtils.equals counts two null ids as equal, so a
        // matcher built with null matches a message that has no id.
        return message != null && TextUtils.equals(mMailMessageId, message.getMailMessageId());
    }
}
