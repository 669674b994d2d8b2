/*
 * Keeps a letter's send parameters as one ORMLite row of send_message_params and hands the same
 * object to sending as its SendMessageParams. Each plain field maps onto one column through its
 * getter and setter, and the three enum fields are stored by constant name. Stored attachments
 * come back through the eager foreign collection, which ORMLite fills only on instances it reads
 * from the table. The editor's attachments go in through saveAttachmentsEditorState and come out
 * as a new editor from createAttachmentsEditor.
 */
package ru.pelraro.data.entities;

import ru.pelraro.logic.content.SendMessageParams;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * A letter as it is handed to sending, kept until the server took it: its account, addresses,
 * subject and bodies, the send date (0 sends now), how it was written (new, reply, forward... with
 * the id of the letter it answers) and, for a reply or forward, the fields of that letter. Its
 * attachments are stored beside it (AttachPersistInfo). errorStatusId is the error the last try
 * ended with.
 */
@DatabaseTable(tableName = SendMessagePersistParamsImpl.TABLE_NAME)
public class SendMessagePersistParamsImpl implements Serializable, SendMessageParams {

    public static final String TABLE_NAME = "send_message_params";

    /**
     * Fixed so that Java serialization of an instance stays readable after the class changes;
     * altering it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = -2731964207318865518L;

    /**
     * The database assigns this when the row is first created. It stays 0 on an instance that was
     * never stored, and ORMLite takes 0 to mean there is no id yet.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;
    @DatabaseField(columnName = "login")
    private String mLogin;
    @DatabaseField(columnName = "from_address")
    private String mFrom;
    @DatabaseField(columnName = "to_address")
    private String mTo;
    @DatabaseField(columnName = "cc")
    private String mCc;
    @DatabaseField(columnName = "bcc")
    private String mBcc;
    @DatabaseField(columnName = "subject")
    private String mSubject;
    @DatabaseField(columnName = "body_plain")
    private String mMessageBodyPlain;
    @DatabaseField(columnName = "body_html")
    private String mMessageBodyHtml;
    @DatabaseField(columnName = "send_date")
    private long mSendDate;
    @DatabaseField(columnName = "html_body_factory")
    private String mHtmlBodyFactory;
    /**
     * ENUM_STRING stores the constant's name, not its ordinal, here and in the two enum columns
     * below. Reordering a constant is harmless, but renaming one leaves older rows holding a name
     * that no longer maps to any constant.
     */
    @DatabaseField(columnName = "transaction_category", dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory mTransactionCategory;
    @DatabaseField(columnName = "send_message_type", dataType = DataType.ENUM_STRING)
    private SendMessageType mSendMessageType;
    @DatabaseField(columnName = "send_message_reason", dataType = DataType.ENUM_STRING)
    private SendMessageReason mSendMessageReason;
    @DatabaseField(columnName = "sending_mode_message_id")
    private String mSendingModeMessageId;
    /**
     * Boxed so the column can hold null; a new instance holds null until setErrorStatusId gives it
     * a value.
     */
    @DatabaseField(columnName = "error_status_id")
    private Integer mErrorStatusId;
    @DatabaseField(columnName = "has_inline_attaches")
    private boolean mHasInlineAttaches;
    /**
     * The linked_* columns start as null, and linked_date starts at 0, on a new instance; nothing
     * in this class fills them except their setters.
     */
    @DatabaseField(columnName = "linked_body_html")
    private String mLinkedHtmlBody;
    @DatabaseField(columnName = "linked_body_plain")
    private String mLinkedHtmlBodyPlain;
    @DatabaseField(columnName = "linked_cc")
    private String mLinkedCc;
    @DatabaseField(columnName = "linked_bcc")
    private String mLinkedBcc;
    @DatabaseField(columnName = "linked_date")
    private long mLinkedDate;
    @DatabaseField(columnName = "linked_from_full")
    private String mLinkedFromFull;
    @DatabaseField(columnName = "linked_from")
    private String mLinkedFrom;
    @DatabaseField(columnName = "linked_subject")
    private String mLinkedSubject;
    @DatabaseField(columnName = "linked_to")
    private String mLinkedTo;
    @DatabaseField(columnName = "linked_attach_metadata")
    private String mLinkedAttachMetadata;
    /**
     * eager = true makes ORMLite load the AttachPersistInfo rows together with this row.
     * foreignFieldName names the field in AttachPersistInfo that points back here, so renaming
     * that field breaks the link. The collection is null on an instance built by a constructor
     * rather than read from the table.
     */
    @ForeignCollectionField(eager = true, foreignFieldName = "mSendParams")
    private ForeignCollection<AttachPersistInfo> mAttachInfos;
    // The attachments of the editor the letter was written in; travels with the params, not stored
    // in the table.
    private AttachmentsEditor.State mAttachmentsEditorState;

    /**
     * ORMLite needs a no-argument constructor to build instances from rows.
     */
    public SendMessagePersistParamsImpl() {
    }

    /**
     * Gives an empty instance with id 0 and every column at its default, the same as the
     * constructor.
     */
    public static SendMessagePersistParamsImpl createInstance() {
        return new SendMessagePersistParamsImpl();
    }

    /**
     * Returns 0 until the row is stored, then the generated id.
     */
    public long getId() {
        return mId;
    }

    /**
     * The stored attachments; none before the letter is stored.
     */
    public Collection<AttachPersistInfo> getAttachInfos() {
        // The fallback is a new empty list on each call, so anything added to it is lost and never
        // reaches the table.
        return mAttachInfos == null ? new ArrayList<AttachPersistInfo>() : mAttachInfos;
    }

    /**
     * Keeps the editor's attachments, at most maxAttachments of them (the first ones, local before
     * remote).
     */
    public void saveAttachmentsEditorState(AttachmentsEditor.State state, int maxAttachments) {
        // The editor is built from the given state only to trim it, and its state is read back
        // once the extra entries are gone.
        AttachmentsEditor editor = new AttachmentsEditor(state);
        List<MailAttacheEntry> attachments = editor.getAttachments();
        // Removal starts at index maxAttachments, so the entries before it stay. For example, with
        // maxAttachments 3 and five attachments, i takes the values 3 and 4. When there are no
        // more attachments than maxAttachments, the loop body never runs and nothing is removed.
        for (int i = maxAttachments; i < attachments.size(); i++) {
            editor.removeAttachment(attachments.get(i));
        }
        // Replaces any state saved before; createAttachmentsEditor starts from this state.
        mAttachmentsEditorState = editor.getState();
    }

    @Override
    public AttachmentsEditor createAttachmentsEditor() {
        // Each call builds a new editor from the state last kept by saveAttachmentsEditorState.
        return new AttachmentsEditor(mAttachmentsEditorState);
    }

    public String getLogin() {
        return mLogin;
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    public void setTo(String to) {
        mTo = to;
    }

    public String getCc() {
        return mCc;
    }

    public void setCc(String cc) {
        mCc = cc;
    }

    public String getBcc() {
        return mBcc;
    }

    public void setBcc(String bcc) {
        mBcc = bcc;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public String getMessageBodyPlain() {
        return mMessageBodyPlain;
    }

    public void setMessageBodyPlain(String messageBodyPlain) {
        mMessageBodyPlain = messageBodyPlain;
    }

    public String getMessageBodyHtml() {
        return mMessageBodyHtml;
    }

    public void setMessageBodyHtml(String messageBodyHtml) {
        mMessageBodyHtml = messageBodyHtml;
    }

    public long getSendDate() {
        return mSendDate;
    }

    public void setSendDate(long sendDate) {
        mSendDate = sendDate;
    }

    public String getHtmlBodyFactory() {
        return mHtmlBodyFactory;
    }

    public void setHtmlBodyFactory(String htmlBodyFactory) {
        mHtmlBodyFactory = htmlBodyFactory;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    public void setTransactionCategory(MailItemTransactionCategory transactionCategory) {
        mTransactionCategory = transactionCategory;
    }

    public SendMessageType getSendMessageType() {
        return mSendMessageType;
    }

    public void setSendMessageType(SendMessageType sendMessageType) {
        mSendMessageType = sendMessageType;
    }

    public SendMessageReason getSendMessageReason() {
        return mSendMessageReason;
    }

    public void setSendMessageReason(SendMessageReason sendMessageReason) {
        mSendMessageReason = sendMessageReason;
    }

    public String getSendingModeMessageId() {
        return mSendingModeMessageId;
    }

    public void setSendingModeMessageId(String sendingModeMessageId) {
        mSendingModeMessageId = sendingModeMessageId;
    }

    public Integer getErrorStatusId() {
        return mErrorStatusId;
    }

    public void setErrorStatusId(Integer errorStatusId) {
        mErrorStatusId = errorStatusId;
    }

    public boolean isHasInlineAttaches() {
        return mHasInlineAttaches;
    }

    public void setHasInlineAttaches(boolean hasInlineAttaches) {
        mHasInlineAttaches = hasInlineAttaches;
    }

    public String getLinkedHtmlBody() {
        return mLinkedHtmlBody;
    }

    public void setLinkedHtmlBody(String linkedHtmlBody) {
        mLinkedHtmlBody = linkedHtmlBody;
    }

    public String getLinkedHtmlBodyPlain() {
        return mLinkedHtmlBodyPlain;
    }

    public void setLinkedHtmlBodyPlain(String linkedHtmlBodyPlain) {
        mLinkedHtmlBodyPlain = linkedHtmlBodyPlain;
    }

    public String getLinkedCc() {
        return mLinkedCc;
    }

    public void setLinkedCc(String linkedCc) {
        mLinkedCc = linkedCc;
    }

    public String getLinkedBcc() {
        return mLinkedBcc;
    }

    public void setLinkedBcc(String linkedBcc) {
        mLinkedBcc = linkedBcc;
    }

    /**
     * Returns 0 when no linked date was set, like the other long columns of a new instance.
     */
    public long getLinkedDate() {
        return mLinkedDate;
    }

    public void setLinkedDate(long linkedDate) {
        mLinkedDate = linkedDate;
    }

    public String getLinkedFromFull() {
        return mLinkedFromFull;
    }

    public void setLinkedFromFull(String linkedFromFull) {
        mLinkedFromFull = linkedFromFull;
    }

    public String getLinkedFrom() {
        return mLinkedFrom;
    }

    public void setLinkedFrom(String linkedFrom) {
        mLinkedFrom = linkedFrom;
    }

    public String getLinkedSubject() {
        return mLinkedSubject;
    }

    public void setLinkedSubject(String linkedSubject) {
        mLinkedSubject = linkedSubject;
    }

    public String getLinkedTo() {
        return mLinkedTo;
    }

    public void setLinkedTo(String linkedTo) {
        mLinkedTo = linkedTo;
    }

    /**
     * The metadata is returned exactly as stored; this class keeps it as one string and never
     * parses it.
     */
    public String getLinkedAttachMetadata() {
        return mLinkedAttachMetadata;
    }

    public void setLinkedAttachMetadata(String linkedAttachMetadata) {
        mLinkedAttachMetadata = linkedAttachMetadata;
    }
}
