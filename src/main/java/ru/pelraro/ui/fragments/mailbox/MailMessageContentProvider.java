package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Gives the message that a reading screen shows; the content is null until it is loaded.
 */
public interface MailMessageContentProvider {

	MailMessageContent getMessageContent();

	String getMessageId();
}
