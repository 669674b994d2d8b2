/*
 * Holds a letter's send values in plain fields. The login is read from the mailbox context once,
 * in the constructor, and every other value is set afterwards through the setters and read back
 * unchanged by the getters. Unset strings stay null and are passed on as null; the priority starts
 * as NORMAL and the send date as 0.
 */
package ru.pelraro.data.cmd.server;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * The send params of a letter of the mailbox context's account.
 */
public class TornadoSendParamsImpl implements TornadoSendEditableParams {

    /**
     * Fixed for the object's life, since it has no setter.
     */
    private final String mLogin;
    private String mTo;
    private String mCc;
    private String mBcc;
    private String mFrom;
    private String mSubject;
    private String mOriginalBodyHtml;
    private String mBodyHtmlWithQuote;
    private String mBodyText;
    private String mBlockQuote;
    /**
     * Defaults to NORMAL, so a letter whose priority is never set goes with "normal", as
     * SendRequestParams.from sends the enum name in lower case; setting null passes no priority.
     */
    private Priority mPriority = Priority.NORMAL;
    /**
     * Kept as Object; only an AttachmentsEditor gives SendRequestParams.from its local files and
     * money, and any other value adds neither.
     */
    private Object mAttachmentsEditor;
    private boolean mHasInlineAttaches;
    /**
     * 0 means no send date: SendRequestParams.from passes the date only when it is above 0 and the
     * strategy is SEND_LATER, so 0 with SEND_LATER sends none.
     */
    private long mSendDate;
    /**
     * Draft, reply, forward and redirect hold ids of other letters; they go to the request as
     * draft_id, reply_id, forward_id and redirect_id.
     */
    private String mDraft;
    private String mReply;
    private String mForward;
    private String mRedirect;
    /**
     * Told once, with 1 of 1, when a TornadoSendCommand request returns OK; null means no progress
     * is reported.
     */
    private ProgressListener<ProgressData> mProgressListener;

    public TornadoSendParamsImpl(MailboxContext mailboxContext) {
        mLogin = MailboxContextUtil.getLogin(mailboxContext);
    }

    @Override public String getLogin() { return mLogin; }
    @Override public String getTo() { return mTo; }
    @Override public void setTo(String to) { mTo = to; }
    @Override public String getCc() { return mCc; }
    @Override public void setCc(String cc) { mCc = cc; }
    @Override public String getBcc() { return mBcc; }
    @Override public void setBcc(String bcc) { mBcc = bcc; }
    @Override public String getFrom() { return mFrom; }
    @Override public void setFrom(String from) { mFrom = from; }
    @Override public String getSubject() { return mSubject; }
    @Override public void setSubject(String subject) { mSubject = subject; }
    @Override public String getOriginalBodyHtml() { return mOriginalBodyHtml; }
    @Override public void setOriginalBodyHtml(String bodyHtml) { mOriginalBodyHtml = bodyHtml; }
    @Override public String getBodyHtmlWithQuote() { return mBodyHtmlWithQuote; }
    @Override public void setBodyHtmlWithQuote(String bodyHtml) { mBodyHtmlWithQuote = bodyHtml; }
    @Override public String getBodyText() { return mBodyText; }
    @Override public void setBodyText(String bodyText) { mBodyText = bodyText; }
    @Override public String getBlockQuote() { return mBlockQuote; }
    @Override public void setBlockQuote(String blockQuote) { mBlockQuote = blockQuote; }
    @Override public Priority getPriority() { return mPriority; }
    @Override public void setPriority(Priority priority) { mPriority = priority; }
    @Override public Object getAttachmentsEditor() { return mAttachmentsEditor; }
    @Override public void setAttachmentsEditor(Object attachmentsEditor) { mAttachmentsEditor = attachmentsEditor; }
    @Override public boolean isHasInlineAttaches() { return mHasInlineAttaches; }
    @Override public void setHasInlineAttaches(boolean hasInlineAttaches) { mHasInlineAttaches = hasInlineAttaches; }
    @Override public long getSendDate() { return mSendDate; }
    @Override public void setSendDate(long sendDate) { mSendDate = sendDate; }
    @Override public String getDraft() { return mDraft; }
    @Override public void setDraft(String draftId) { mDraft = draftId; }
    @Override public String getReply() { return mReply; }
    @Override public void setReply(String messageId) { mReply = messageId; }
    @Override public String getForward() { return mForward; }
    @Override public void setForward(String messageId) { mForward = messageId; }
    @Override public String getRedirect() { return mRedirect; }
    @Override public void setRedirect(String messageId) { mRedirect = messageId; }
    @Override public ProgressListener<ProgressData> getProgressListener() { return mProgressListener; }
    @Override public void setProgressListener(ProgressListener<ProgressData> listener) { mProgressListener = listener; }
}
