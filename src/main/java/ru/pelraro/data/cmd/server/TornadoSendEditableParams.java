/*
 * Adds a setter for each value of TornadoSendParams except the login, so one params object can be
 * filled in step by step before a send command reads it.
 */
package ru.pelraro.data.cmd.server;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * Send params that the send factories fill in.
 */
public interface TornadoSendEditableParams extends TornadoSendParams {

    void setTo(String to);

    void setCc(String cc);

    void setBcc(String bcc);

    void setFrom(String from);

    void setSubject(String subject);

    void setOriginalBodyHtml(String bodyHtml);

    void setBodyHtmlWithQuote(String bodyHtml);

    void setBodyText(String bodyText);

    void setBlockQuote(String blockQuote);

    void setPriority(Priority priority);

    /**
     * Typed as Object; TornadoSendCommand takes files and money from it only when it is an
     * AttachmentsEditor.
     */
    void setAttachmentsEditor(Object attachmentsEditor);

    void setHasInlineAttaches(boolean hasInlineAttaches);

    void setSendDate(long sendDate);

    void setDraft(String draftId);

    void setReply(String messageId);

    void setForward(String messageId);

    void setRedirect(String messageId);

    void setProgressListener(ProgressListener<ProgressData> listener);
}
