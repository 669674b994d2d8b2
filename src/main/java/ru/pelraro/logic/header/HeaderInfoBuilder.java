package ru.pelraro.logic.header;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailItem;

/**
 * Builds the header info of a list entry, and the changed copies the reading screens need. A
 * header is never changed in place.
 */
public final class HeaderInfoBuilder {

    private HeaderInfoBuilder() {
    }

    public static HeaderInfo fromMessage(MailMessage message) {
        HeaderInfo info = fromItem(message);
        info.threadId = message.getMailThreadId();
        info.from = message.getFrom();
        info.to = message.getTo();
        info.newsletter = message.isNewsletter();
        info.reminderTime = message.getSnoozeDate();
        info.mailPaymentsMeta = message.getMailPaymentsMeta();
        info.comparableWithMailMessage = true;
        return info;
    }

    public static HeaderInfo fromThread(MailThreadRepresentation representation) {
        HeaderInfo info = fromItem(representation);
        info.threadId = representation.getMailThreadId();
        info.from = representation.getFrom();
        info.to = representation.getTo();
        info.newsletter = representation.isNewsletter();
        info.reminderTime = representation.getSnoozeDate();
        info.mailPaymentsMeta = representation.getMailPaymentsMeta();
        info.messagesCount = representation.getMessagesCount();
        return info;
    }

    /**
     * The header of a letter or of a thread's representation.
     */
    public static HeaderInfo from(MailItem<?> item) {
        if (item instanceof MailThreadRepresentation) {
            return fromThread((MailThreadRepresentation) item);
        }
        return fromMessage((MailMessage) item);
    }

    public static HeaderInfo createHeaderInfo(MailItem<?> item) {
        return from(item);
    }

    /**
     * The header a new letter is addressed by: the given addresses as its sender, whom the editor
     * writes to.
     */
    public static HeaderInfo fromAddress(String from) {
        HeaderInfo info = new HeaderInfo();
        info.from = from;
        return info;
    }

    public static HeaderInfo fromHeaderInfo(HeaderInfo headerInfo) {
        return new HeaderInfo(headerInfo);
    }

    /**
     * The header with the fields of the loaded letter; ids, folder, thread and origin stay.
     */
    public static HeaderInfo build(MailMessageContent content, HeaderInfo headerInfo) {
        return withLetterFields(headerInfo, content.getSubject(), content.getFrom(), content.getTo(),
                content.isUnread(), content.isFlagged(), content.isNewsletter());
    }

    /**
     * The header with the fields of the stored letter; ids, folder, thread and origin stay.
     */
    public static HeaderInfo fromMessage(MailMessage message, HeaderInfo headerInfo) {
        HeaderInfo info = withLetterFields(headerInfo, message.getSubject(), message.getFrom(), message.getTo(),
                message.isUnread(), message.isFlagged(), message.isNewsletter());
        info.reminderTime = message.getSnoozeDate();
        info.mailCategory = message.getTransactionCategory();
        info.mailPaymentsMeta = message.getMailPaymentsMeta();
        return info;
    }

    private static HeaderInfo withLetterFields(HeaderInfo headerInfo, String subject, String from, String to,
                                               boolean unread, boolean flagged, boolean newsletter) {
        HeaderInfo info = new HeaderInfo(headerInfo);
        info.subject = subject;
        info.from = from;
        info.to = to;
        info.isNew = unread;
        info.flagged = flagged;
        info.newsletter = newsletter;
        return info;
    }

    /**
     * The header of a letter opened from its thread's list.
     */
    public static HeaderInfo withThreadId(HeaderInfo headerInfo, String threadId) {
        HeaderInfo info = new HeaderInfo(headerInfo);
        info.threadId = threadId;
        info.inThread = true;
        return info;
    }

    /**
     * The header of a letter opened from the results of the search.
     */
    public static HeaderInfo withSearch(HeaderInfo headerInfo, MailboxSearch search, boolean fromSearchActivity) {
        HeaderInfo info = new HeaderInfo(headerInfo);
        info.search = search;
        info.fromSearchActivity = fromSearchActivity;
        return info;
    }

    private static HeaderInfo fromItem(MailItem<?> item) {
        HeaderInfo info = new HeaderInfo();
        info.mailMessageId = item.getMailMessageId();
        info.accountName = item.getAccountName();
        info.folderId = item.getFolderId();
        info.subject = item.getSubject();
        info.time = item.getDate() != null ? item.getDate().getTime() : 0L;
        info.isNew = item.isUnread();
        info.flagged = item.isFlagged();
        info.mailCategory = item.getTransactionCategory();
        return info;
    }
}
