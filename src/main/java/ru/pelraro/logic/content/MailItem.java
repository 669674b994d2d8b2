package ru.pelraro.logic.content;

import java.util.Date;
import java.util.List;

/**
 * A list entry that reads as one letter: a message, or a thread shown by its representation in a
 * folder.
 */
public interface MailItem<ID> extends MailListItem<ID> {

    enum RemindState {
        NO_REMIND, WILL_REMIND, WAS_REMINDED
    }

    String getMailMessageId();

    long getFolderId();

    String getAccountName();

    String getSubject();

    String getSnippet();

    ParsedAddress getParsedFrom();

    ParsedAddress getParsedTo();

    Date getDate();

    long getSendDate();

    boolean isUnread();

    boolean isFlagged();

    boolean isReplied();

    boolean isForwarded();

    boolean hasAttach();

    int getAttachesCount();

    List<AttachInformation> getAttaches();

    void setAttaches(List<AttachInformation> attaches);

    boolean hasReminder();

    MailPriority getPriority();

    MailItemTransactionCategory getTransactionCategory();
}
