package ru.pelraro.logic.content;

import java.util.Collection;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * A message to send as the send commands read it: the account, the addresses, subject and bodies,
 * when and how to send it, its attachments, and the message it replies to or forwards (the
 * linked fields).
 */
public interface SendMessageParams {

    long getId();

    String getLogin();

    String getFrom();

    String getTo();

    String getCc();

    String getBcc();

    String getSubject();

    String getMessageBodyPlain();

    String getMessageBodyHtml();

    long getSendDate();

    String getHtmlBodyFactory();

    MailItemTransactionCategory getTransactionCategory();

    SendMessageType getSendMessageType();

    SendMessageReason getSendMessageReason();

    String getSendingModeMessageId();

    Integer getErrorStatusId();

    boolean isHasInlineAttaches();

    Collection<AttachPersistInfo> getAttachInfos();

    /**
     * A new editor holding the attachments of the message.
     */
    AttachmentsEditor createAttachmentsEditor();

    String getLinkedHtmlBody();

    String getLinkedHtmlBodyPlain();

    String getLinkedCc();

    String getLinkedBcc();

    long getLinkedDate();

    String getLinkedFromFull();

    String getLinkedFrom();

    String getLinkedSubject();

    String getLinkedTo();

    String getLinkedAttachMetadata();
}
