/*
 * Maps the list header of one letter to a table row, and serves it to mail lists through
 * MailThreadItem and a visitor. Rows are addressed under a content URI per account. The attachment
 * previews live only in memory, and readObject recreates their empty list after deserialization.
 * mapFrom copies every field from one message into another and also backs the copy constructor.
 * compareTo orders letters newest first, while equals compares most stored fields and hashCode a
 * subset of them.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.OrderStatus;

/**
 * The header of one letter as a mail list shows it. The account and the server id ("_id") are
 * unique together; the numeric "id" column is the generated key. The body lives in
 * MailMessageContent under the same account and id.
 */
@DatabaseTable(tableName = MailMessage.TABLE_NAME)
public class MailMessage implements Serializable, Comparable<MailMessage>, EntityMapper<MailMessage>, MailThreadItem<String>,
        Identifier<String>, OrderStatus {

    public static final String TABLE_NAME = "mail_message";
    /**
     * The dir MIME type describes a set of rows and the item type describes a single row, after
     * the Android convention.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    public static final String COL_NAME_ACCOUNT = "account";
    /**
     * The folder column is named "mFolder" and the unread column "is_unreaded". Queries should use
     * these constants rather than names derived from the fields.
     */
    public static final String COL_NAME_FOLDER = "mFolder";
    public static final String COL_NAME_MAIL_THREAD_ID = "mail_thread_id";
    public static final String COL_NAME_FROM = "from_full";
    public static final String COL_NAME_TO = "to";
    public static final String COL_NAME_SUBJECT = "subject";
    public static final String COL_NAME_SNIPPET = "snippet";
    public static final String COL_NAME_DATE = "date";
    public static final String COL_NAME_SEND_DATE = "send_date";
    public static final String COL_NAME_IS_UNREAD = "is_unreaded";
    public static final String COL_NAME_IS_FLAGGED = "is_flagged";
    public static final String COL_NAME_IS_REPLIED = "is_replied";
    public static final String COL_NAME_IS_FORWARDED = "is_forwarded";
    public static final String COL_NAME_IS_NEWSLETTER = "is_newsletter";
    public static final String COL_NAME_IS_NEW = "is_new";
    public static final String COL_NAME_HAS_ATTACH = "has_attach";
    public static final String COL_NAME_ATTACHMENTS_COUNT = "attachments_count";
    public static final String COL_NAME_PRIORITY = "priority";
    public static final String COL_NAME_SNOOZE_DATE = "snooze_date";
    public static final String COL_NAME_CHANGES = "changes";
    public static final String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";
    public static final String COL_NAME_META_MAIL_PAYMENTS = "meta_mail_payments";
    public static final String COL_NAME_ORDER_STATUS = "order_status";
    public static final String COL_NAME_ORDER_EXTEND_STATUS = "order_extend_status";

    private static final long serialVersionUID = 5164815937207581627L;

    /**
     * A local key generated on insert, kept apart from the server id held in mId.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int mGeneratedId;
    /**
     * Together with the account this must be unique, so one account stores one row per server id.
     */
    @DatabaseField(columnName = BaseColumns._ID, uniqueCombo = true)
    private String mId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String mAccountName;
    /**
     * A folder id stored as a plain number, with no foreign key.
     */
    @DatabaseField(columnName = COL_NAME_FOLDER)
    private long mFolderId;
    @DatabaseField(columnName = COL_NAME_MAIL_THREAD_ID)
    private String mMailThreadId;
    @DatabaseField(columnName = COL_NAME_FROM)
    private String mFrom;
    @DatabaseField(columnName = COL_NAME_TO)
    private String mTo;
    @DatabaseField(columnName = COL_NAME_SUBJECT)
    private String mSubject;
    @DatabaseField(columnName = COL_NAME_SNIPPET)
    private String mSnippet;
    /**
     * Stored as epoch milliseconds. It starts at the epoch, so a letter that was never given a
     * date sorts after every dated one in compareTo.
     */
    @DatabaseField(columnName = COL_NAME_DATE, dataType = DataType.DATE_LONG)
    private Date mDate = new Date(0);
    /**
     * A plain long column, unlike mDate, which maps a Date. It is 0 when unset.
     */
    @DatabaseField(columnName = COL_NAME_SEND_DATE)
    private long mSendDate;
    @DatabaseField(columnName = COL_NAME_IS_UNREAD)
    private boolean mUnread;
    @DatabaseField(columnName = COL_NAME_IS_FLAGGED)
    private boolean mFlagged;
    @DatabaseField(columnName = COL_NAME_IS_REPLIED)
    private boolean mReplied;
    @DatabaseField(columnName = COL_NAME_IS_FORWARDED)
    private boolean mForwarded;
    @DatabaseField(columnName = COL_NAME_IS_NEWSLETTER)
    private boolean mNewsletter;
    @DatabaseField(columnName = COL_NAME_IS_NEW)
    private boolean mNew;
    @DatabaseField(columnName = COL_NAME_HAS_ATTACH)
    private boolean mHasAttach;
    @DatabaseField(columnName = COL_NAME_ATTACHMENTS_COUNT)
    private int mAttachesCount;
    /**
     * Stored by constant name and defaults to NORMAL, so renaming a MailPriority constant leaves
     * old rows unreadable as that priority.
     */
    @DatabaseField(columnName = COL_NAME_PRIORITY, dataType = DataType.ENUM_STRING)
    private MailPriority mPriority = MailPriority.NORMAL;
    /**
     * 0 means no snooze date, and hasReminder checks for a value above 0.
     */
    @DatabaseField(columnName = COL_NAME_SNOOZE_DATE)
    private long mSnoozeDate;
    /**
     * This class only stores, copies and compares nothing of this bitmask, and reads none of its
     * bits.
     */
    @DatabaseField(columnName = COL_NAME_CHANGES)
    private int mLocalChangesBitmask;
    @DatabaseField(columnName = COL_NAME_TRANSACTION_CATEGORY, dataType = DataType.ENUM_STRING)
    // A letter without a category has NO_CATEGORIES (the list's rows read its info unchecked).
    private MailItemTransactionCategory mTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES;
    /**
     * Starts as the text "[]" rather than null, so a new letter always has a value in this column.
     */
    @DatabaseField(columnName = COL_NAME_META_MAIL_PAYMENTS)
    private String mMailPaymentsMeta = "[]";
    @DatabaseField(columnName = COL_NAME_ORDER_STATUS)
    private String mOrderStatus;
    @DatabaseField(columnName = COL_NAME_ORDER_EXTEND_STATUS)
    private String mOrderExtendStatus;

    /**
     * Filled from the message's content when a list asks for attachment previews; never stored.
     */
    private transient List<AttachInformation> mAttaches = new ArrayList<>();

    /**
     * The ORM builds the messages it reads from rows through this constructor.
     */
    public MailMessage() {
    }

    public MailMessage(MailMessage other) {
        // Copies through mapFrom, so the copy shares the source's Date object and attachment list.
        // Changing either one in place changes both messages.
        mapFrom(other, this);
    }

    /**
     * Field initializers do not run during deserialization, so the transient list would stay null.
     * This gives it an empty list instead, and previews held before serialization are dropped.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mAttaches = new ArrayList<>();
    }

    public static Uri getContentUri(String account) {
        // Adds the account as one path segment under mail_message. appendPath encodes characters
        // such as '@' in that segment.
        return CONTENT_URI.buildUpon().appendPath(account).build();
    }

    @Override
    public void mapFrom(MailMessage source, MailMessage destination) {
        // Assigns each field by reference, including the transient attachment list, so afterwards
        // both messages hold the same list. The source must not be null.
        destination.mGeneratedId = source.mGeneratedId;
        destination.mId = source.mId;
        destination.mAccountName = source.mAccountName;
        destination.mFolderId = source.mFolderId;
        destination.mMailThreadId = source.mMailThreadId;
        destination.mFrom = source.mFrom;
        destination.mTo = source.mTo;
        destination.mSubject = source.mSubject;
        destination.mSnippet = source.mSnippet;
        destination.mDate = source.mDate;
        destination.mSendDate = source.mSendDate;
        destination.mUnread = source.mUnread;
        destination.mFlagged = source.mFlagged;
        destination.mReplied = source.mReplied;
        destination.mForwarded = source.mForwarded;
        destination.mNewsletter = source.mNewsletter;
        destination.mNew = source.mNew;
        destination.mHasAttach = source.mHasAttach;
        destination.mAttachesCount = source.mAttachesCount;
        destination.mPriority = source.mPriority;
        destination.mSnoozeDate = source.mSnoozeDate;
        destination.mLocalChangesBitmask = source.mLocalChangesBitmask;
        destination.mTransactionCategory = source.mTransactionCategory;
        destination.mMailPaymentsMeta = source.mMailPaymentsMeta;
        destination.mOrderStatus = source.mOrderStatus;
        destination.mOrderExtendStatus = source.mOrderExtendStatus;
        destination.mAttaches = source.mAttaches;
    }

    @Override
    public <T> T acceptVisitor(MailListItemVisitor<T> visitor) {
        // Double dispatch: the visitor receives visitMessage for a single message, so it needs no
        // type check.
        return visitor.visitMessage(this);
    }

    @Override
    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    public void setGeneratedId(Integer generatedId) {
        // Unboxes into the int field, so passing null throws NullPointerException.
        mGeneratedId = generatedId;
    }

    @Override
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    @Override
    public String getMailMessageId() {
        // The server id serves both as the item id and as the message id.
        return mId;
    }

    @Override
    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    @Override
    public long getFolderId() {
        return mFolderId;
    }

    public void setFolderId(long folderId) {
        mFolderId = folderId;
    }

    /**
     * A message stands for itself, not for a thread.
     */
    @Override
    public boolean isThreadRepresentation() {
        return false;
    }

    public String getMailThreadId() {
        return mMailThreadId;
    }

    public void setMailThreadId(String mailThreadId) {
        mMailThreadId = mailThreadId;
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

    @Override
    public ParsedAddress getParsedFrom() {
        // Parses the stored header text on every call, and the result is not cached.
        return new ParsedAddress(mFrom);
    }

    @Override
    public ParsedAddress getParsedTo() {
        return new ParsedAddress(mTo);
    }

    @Override
    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    @Override
    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    @Override
    public long getSendDate() {
        return mSendDate;
    }

    public void setSendDate(long sendDate) {
        mSendDate = sendDate;
    }

    @Override
    public boolean isUnread() {
        return mUnread;
    }

    public void setUnread(boolean unread) {
        mUnread = unread;
    }

    @Override
    public boolean isFlagged() {
        return mFlagged;
    }

    public void setFlagged(boolean flagged) {
        mFlagged = flagged;
    }

    @Override
    public boolean isReplied() {
        return mReplied;
    }

    public void setReplied(boolean replied) {
        mReplied = replied;
    }

    @Override
    public boolean isForwarded() {
        return mForwarded;
    }

    public void setForwarded(boolean forwarded) {
        mForwarded = forwarded;
    }

    public boolean isNewsletter() {
        return mNewsletter;
    }

    public void setNewsletter(boolean newsletter) {
        mNewsletter = newsletter;
    }

    public boolean isNew() {
        return mNew;
    }

    public void setNew(boolean isNew) {
        mNew = isNew;
    }

    @Override
    public boolean hasAttach() {
        return mHasAttach;
    }

    public void setHasAttach(boolean hasAttach) {
        mHasAttach = hasAttach;
    }

    @Override
    public int getAttachesCount() {
        return mAttachesCount;
    }

    public void setAttachesCount(int attachesCount) {
        mAttachesCount = attachesCount;
    }

    @Override
    public List<AttachInformation> getAttaches() {
        // Returns the held list itself, so callers that add previews change this message's list.
        return mAttaches;
    }

    @Override
    public void setAttaches(List<AttachInformation> attaches) {
        mAttaches = attaches;
    }

    @Override
    public MailPriority getPriority() {
        return mPriority;
    }

    public void setPriority(MailPriority priority) {
        mPriority = priority;
    }

    public long getSnoozeDate() {
        return mSnoozeDate;
    }

    public void setSnoozeDate(long snoozeDate) {
        mSnoozeDate = snoozeDate;
    }

    /**
     * A letter has a reminder while a snooze date is set on it.
     */
    @Override
    public boolean hasReminder() {
        // Any positive snooze date counts, while 0 and negative values do not.
        return mSnoozeDate > 0;
    }

    public int getLocalChangesBitmask() {
        return mLocalChangesBitmask;
    }

    public void setLocalChangesBitmask(int localChangesBitmask) {
        mLocalChangesBitmask = localChangesBitmask;
    }

    @Override
    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    public void setTransactionCategory(MailItemTransactionCategory transactionCategory) {
        mTransactionCategory = transactionCategory;
    }

    public String getMailPaymentsMeta() {
        return mMailPaymentsMeta;
    }

    public void setMailPaymentsMeta(String mailPaymentsMeta) {
        mMailPaymentsMeta = mailPaymentsMeta;
    }

    public String getOrderStatus() {
        return mOrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        mOrderStatus = orderStatus;
    }

    public String getOrderExtendStatus() {
        return mOrderExtendStatus;
    }

    public void setOrderExtendStatus(String orderExtendStatus) {
        mOrderExtendStatus = orderExtendStatus;
    }

    /**
     * Newer letters first: dates descending, then ids descending.
     */
    @Override
    public int compareTo(MailMessage other) {
        // Example: for a letter dated 10 compared with one dated 20, the result is positive, so
        // the letter dated 20 comes first. On equal dates, ids compare as text in descending
        // order, so "9" comes before "10" and "b" before "a". A null id compares as the text
        // "null".
        int byDate = other.mDate.compareTo(mDate);
        return byDate != 0 ? byDate : String.valueOf(other.mId).compareTo(String.valueOf(mId));
    }

    @Override
    public boolean equals(Object o) {
        // equals leaves out the generated key, the newsletter and new flags, the attachments
        // count, the local changes bitmask, both order statuses and the preview list.
        if (this == o) return true;
        if (!(o instanceof MailMessage)) return false;
        MailMessage that = (MailMessage) o;
        return Objects.equals(mId, that.mId)
                && Objects.equals(mAccountName, that.mAccountName)
                && mFolderId == that.mFolderId
                && Objects.equals(mMailThreadId, that.mMailThreadId)
                && Objects.equals(mFrom, that.mFrom)
                && Objects.equals(mTo, that.mTo)
                && Objects.equals(mSubject, that.mSubject)
                && Objects.equals(mSnippet, that.mSnippet)
                && Objects.equals(mDate, that.mDate)
                && mSendDate == that.mSendDate
                && mUnread == that.mUnread
                && mFlagged == that.mFlagged
                && mReplied == that.mReplied
                && mForwarded == that.mForwarded
                && mHasAttach == that.mHasAttach
                && mPriority == that.mPriority
                && mSnoozeDate == that.mSnoozeDate
                && mTransactionCategory == that.mTransactionCategory
                && Objects.equals(mMailPaymentsMeta, that.mMailPaymentsMeta);
    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, so equal messages always hash alike.
        // Messages that differ only in subject or dates may share a hash.
        return Objects.hash(mId, mAccountName, mFolderId, mUnread, mFlagged);
    }

    @Override
    public String toString() {
        // Prints only the keys and two flags, so messages that print alike may still differ.
        return "MailMessage{id='" + mId + "', account='" + mAccountName + "', folder=" + mFolderId + ", thread='"
                + mMailThreadId + "', unread=" + mUnread + ", flagged=" + mFlagged + "}";
    }
}
