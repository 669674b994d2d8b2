package ru.pelraro.data.cmd.server;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * What a letter is sent with through the mail API: its addresses, subject and bodies, its
 * priority, when to send it, and the letter it answers, forwards, redirects or replaces (a
 * draft).
 */
public interface TornadoSendParams {

    enum Priority {
        LOW, NORMAL, HIGH
    }

    String getLogin();

    String getTo();

    String getCc();

    String getBcc();

    String getFrom();

    String getSubject();

    String getOriginalBodyHtml();

    String getBodyHtmlWithQuote();

    String getBodyText();

    String getBlockQuote();

    Priority getPriority();

    Object getAttachmentsEditor();

    boolean isHasInlineAttaches();

    long getSendDate();

    String getDraft();

    String getReply();

    String getForward();

    String getRedirect();

    ProgressListener<ProgressData> getProgressListener();
}
