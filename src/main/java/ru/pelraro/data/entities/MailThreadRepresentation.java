/*
 * Maps one row of mail_thread_representation through ORMLite: a per-folder summary of a
 * MailThread, joined to it by a foreign column that ORMLite fills on load. Parcelling writes every
 * column field in a fixed order, then optionally the parent thread, which is told to skip this
 * representation. The Parcel constructor reads in the same order and attaches itself to the
 * restored thread. Java serialization skips the transient attachment list, which readObject resets
 * to empty, and mapFrom copies state between instances. Unread and flagged states are counters
 * shown as booleans, while the id and account come from the parent thread.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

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
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.logic.content.ParsedAddress;

/**
 * How one thread looks in one folder: its last letter there, its counters and flags. A thread has
 * one representation per folder that holds its letters.
 */
@DatabaseTable(tableName = MailThreadRepresentation.TABLE_NAME)
public class MailThreadRepresentation implements Parcelable, Serializable, MailThreadItem<String>, Identifier<String> {

    public static final String TABLE_NAME = "mail_thread_representation";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    /**
     * The annotations below use these public constants, so other code can name the same columns;
     * changing one renames that column in the schema.
     */
    public static final String COL_NAME_MAIL_THREAD = "mail_thread";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    public static final String COL_NAME_LAST_MESSAGE_ID = "last_message_id";
    public static final String COL_NAME_FROM = "from";
    public static final String COL_NAME_TO = "to";
    public static final String COL_NAME_SUBJECT = "subject";
    public static final String COL_NAME_SNIPPET = "snippet";
    public static final String COL_NAME_DATE = "date";
    public static final String COL_NAME_SEND_DATE = "send_date";
    public static final String COL_NAME_MESSAGES_COUNT = "messages_count";
    public static final String COL_NAME_UNREAD_COUNT = "unread_count";
    public static final String COL_NAME_FLAGGED_COUNT = "flagged_count";
    public static final String COL_NAME_IS_REPLIED = "is_replied";
    public static final String COL_NAME_IS_FORWARDED = "is_forwarded";
    public static final String COL_NAME_IS_NEWSLETTER = "is_newsletter";
    public static final String COL_NAME_HAS_ATTACH = "has_attach";
    public static final String COL_NAME_ATTACHMENTS_COUNT = "attachments_count";
    public static final String COL_NAME_PRIORITY = "priority";
    public static final String COL_NAME_SNOOZE_DATE = "snooze_date";
    public static final String COL_NAME_CHANGES = "changes";
    public static final String COL_NAME_CHANGES_PAYLOAD = "changes_payload";
    public static final String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";
    public static final String COL_NAME_META_MAIL_PAYMENTS = "meta_mail_payments";
    // Index names are shared by the whole schema; order_item owns "mail_thread_representation_thread_index".
    public static final String THREAD_INDEX = "mail_thread_representation_mail_thread_index";

    /**
     * Fixed so Java serialization keeps reading instances written earlier while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 7703941612036154231L;

    /**
     * Android looks up this public static field to rebuild objects. createFromParcel defers to the
     * package-private Parcel constructor, which may also restore the parent thread.
     */
    public static final Creator<MailThreadRepresentation> CREATOR = new Creator<MailThreadRepresentation>() {
        @Override
        public MailThreadRepresentation createFromParcel(Parcel source) {
            return new MailThreadRepresentation(source);
        }

        @Override
        public MailThreadRepresentation[] newArray(int size) {
            return new MailThreadRepresentation[size];
        }
    };

    /**
     * Generated by ORMLite on insert and 0 before that. mapFrom never copies it, so a copy keeps
     * its own value.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private int mGeneratedId;
    /**
     * Stores the thread's id column. foreignAutoRefresh loads the thread object when this row is
     * queried, and maxForeignAutoRefreshLevel = 1 stops that loading after one level, so the
     * thread's own foreign fields are not refreshed in turn. The column is indexed under
     * THREAD_INDEX.
     */
    @DatabaseField(columnName = COL_NAME_MAIL_THREAD, foreign = true, foreignAutoRefresh = true,
            maxForeignAutoRefreshLevel = 1, indexName = THREAD_INDEX)
    private MailThread mMailThread;
    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    private long mFolderId;
    @DatabaseField(columnName = COL_NAME_LAST_MESSAGE_ID)
    private String mLastMessageId;
    @DatabaseField(columnName = COL_NAME_FROM)
    private String mFrom;
    @DatabaseField(columnName = COL_NAME_TO)
    private String mTo;
    @DatabaseField(columnName = COL_NAME_SUBJECT)
    private String mSubject;
    @DatabaseField(columnName = COL_NAME_SNIPPET)
    private String mSnippet;
    /**
     * Stored as epoch milliseconds. The epoch default gives a fresh object a date, which
     * writeToParcel reads through getTime.
     */
    @DatabaseField(columnName = COL_NAME_DATE, dataType = DataType.DATE_LONG)
    private Date mDate = new Date(0);
    @DatabaseField(columnName = COL_NAME_SEND_DATE)
    private long mSendDate;
    @DatabaseField(columnName = COL_NAME_MESSAGES_COUNT)
    private int mMessagesCount;
    @DatabaseField(columnName = COL_NAME_UNREAD_COUNT)
    private int mUnreadCount;
    @DatabaseField(columnName = COL_NAME_FLAGGED_COUNT)
    private int mFlaggedCount;
    @DatabaseField(columnName = COL_NAME_IS_REPLIED)
    private boolean mReplied;
    @DatabaseField(columnName = COL_NAME_IS_FORWARDED)
    private boolean mForwarded;
    @DatabaseField(columnName = COL_NAME_IS_NEWSLETTER)
    private boolean mNewsletter;
    @DatabaseField(columnName = COL_NAME_HAS_ATTACH)
    private boolean mHasAttach;
    @DatabaseField(columnName = COL_NAME_ATTACHMENTS_COUNT)
    private int mAttachesCount;
    /**
     * Stored by constant name. NORMAL applies to objects built in code; loaded rows take the
     * column value.
     */
    @DatabaseField(columnName = COL_NAME_PRIORITY, dataType = DataType.ENUM_STRING)
    private MailPriority mPriority = MailPriority.NORMAL;
    @DatabaseField(columnName = COL_NAME_SNOOZE_DATE)
    private long mSnoozeDate;
    /**
     * Kept as a plain int: this class only stores, copies and parcels it, and equals ignores it.
     */
    @DatabaseField(columnName = COL_NAME_CHANGES)
    private int mLocalChangesBitmask;
    /**
     * The folders a pending local move concerns, as comma-joined ids ("500002,0").
     */
    @DatabaseField(columnName = COL_NAME_CHANGES_PAYLOAD)
    private String mLocalChangesPayload = "";
    /**
     * Stored by constant name. Objects built in code start with NO_CATEGORIES.
     */
    @DatabaseField(columnName = COL_NAME_TRANSACTION_CATEGORY, dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory mTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES;
    /**
     * Starts as the text "[]"; it is parcelled as a string and compared by equals.
     */
    @DatabaseField(columnName = COL_NAME_META_MAIL_PAYMENTS)
    private String mMailPaymentsMeta = "[]";

    /**
     * Neither a column nor serialized, and not parcelled, so each new object starts with an empty
     * list. readObject restores that empty list after deserialization; the copy constructor
     * replaces it with the source's list.
     */
    private transient List<AttachInformation> mAttaches = new ArrayList<>();
    /**
     * Whether writeToParcel writes the parent thread too; the thread clears it while it writes its
     * own representations.
     */
    private boolean mParcelParent = true;

    /**
     * ORMLite builds objects through this no-argument constructor before it sets fields from
     * columns.
     */
    public MailThreadRepresentation() {
    }

    public MailThreadRepresentation(MailThreadRepresentation other) {
        // Copies with the thread link. The generated id stays 0, and the Date and attachment list
        // are shared by reference rather than duplicated.
        mapFrom(other, this, true);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Deserialization does not run this class's field initializers and leaves the transient
        // list null; the next line resets it so getAttaches does not return null.
        in.defaultReadObject();
        mAttaches = new ArrayList<>();
    }

    MailThreadRepresentation(Parcel source) {
        // Must read exactly the sequence writeToParcel writes, type for type. A new field has to
        // go in at the same position in both methods, or every later read is shifted.
        mGeneratedId = source.readInt();
        mFolderId = source.readLong();
        mLastMessageId = source.readString();
        mFrom = source.readString();
        mTo = source.readString();
        mSubject = source.readString();
        mSnippet = source.readString();
        mDate = new Date(source.readLong());
        mSendDate = source.readLong();
        mMessagesCount = source.readInt();
        mUnreadCount = source.readInt();
        mFlaggedCount = source.readInt();
        // Booleans travel as bytes 1 and 0, matching writeToParcel.
        mReplied = source.readByte() == 1;
        mForwarded = source.readByte() == 1;
        mNewsletter = source.readByte() == 1;
        mHasAttach = source.readByte() == 1;
        mAttachesCount = source.readInt();
        // readSerializable returns what writeSerializable stored, so a null priority written comes
        // back as null.
        mPriority = (MailPriority) source.readSerializable();
        mSnoozeDate = source.readLong();
        mLocalChangesBitmask = source.readInt();
        mLocalChangesPayload = source.readString();
        mTransactionCategory = (MailItemTransactionCategory) source.readSerializable();
        mMailPaymentsMeta = source.readString();
        // The flag byte says whether a thread follows. When it is 0, nothing more is read, the
        // thread link stays null, and this object keeps false, so parcelling it again writes no
        // thread.
        mParcelParent = source.readByte() == 1;
        if (mParcelParent) {
            // Passes MailThread's class loader so the thread class can be found while
            // unparcelling.
            mMailThread = source.readParcelable(MailThread.class.getClassLoader());
            // The thread was written without this representation; it joins the restored thread.
            if (mMailThread != null) {
                mMailThread.getMailThreadRepresentations().add(this);
            }
        }
    }

    public static Uri getContentUri(String account) {
        return CONTENT_URI.buildUpon().appendPath(account).build();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGeneratedId);
        dest.writeLong(mFolderId);
        dest.writeString(mLastMessageId);
        dest.writeString(mFrom);
        dest.writeString(mTo);
        dest.writeString(mSubject);
        dest.writeString(mSnippet);
        dest.writeLong(mDate.getTime());
        dest.writeLong(mSendDate);
        dest.writeInt(mMessagesCount);
        dest.writeInt(mUnreadCount);
        dest.writeInt(mFlaggedCount);
        dest.writeByte((byte) (mReplied ? 1 : 0));
        dest.writeByte((byte) (mForwarded ? 1 : 0));
        dest.writeByte((byte) (mNewsletter ? 1 : 0));
        dest.writeByte((byte) (mHasAttach ? 1 : 0));
        dest.writeInt(mAttachesCount);
        dest.writeSerializable(mPriority);
        dest.writeLong(mSnoozeDate);
        dest.writeInt(mLocalChangesBitmask);
        dest.writeString(mLocalChangesPayload);
        dest.writeSerializable(mTransactionCategory);
        dest.writeString(mMailPaymentsMeta);
        // A thread is written only if this object allows it and has one. The flag byte is written
        // in both cases, so the reader knows whether a thread follows.
        boolean writeParent = mParcelParent && mMailThread != null;
        dest.writeByte((byte) (writeParent ? 1 : 0));
        if (writeParent) {
            // The thread writes this representation again, but without its parent.
            mMailThread.setSkipReprIndexParcel(this);
            dest.writeParcelable(mMailThread, flags);
        }
    }

    /**
     * Sets whether the parent thread is parcelled too and returns the previous setting.
     */
    public boolean setParcelParent(boolean parcelParent) {
        // Returning the old value lets a caller switch parent writing off for a nested write and
        // then restore it: boolean old = r.setParcelParent(false); ... r.setParcelParent(old);
        boolean previous = mParcelParent;
        mParcelParent = parcelParent;
        return previous;
    }

    /**
     * Copies every field but the generated id, which the destination keeps; withThread also
     * copies the parent thread link.
     */
    public void mapFrom(MailThreadRepresentation source, MailThreadRepresentation destination, boolean withThread) {
        // Without withThread the destination keeps its own thread link, and only the summary
        // values move.
        if (withThread) {
            destination.mMailThread = source.mMailThread;
        }
        destination.mFolderId = source.mFolderId;
        destination.mLastMessageId = source.mLastMessageId;
        destination.mFrom = source.mFrom;
        destination.mTo = source.mTo;
        destination.mSubject = source.mSubject;
        destination.mSnippet = source.mSnippet;
        destination.mDate = source.mDate;
        destination.mSendDate = source.mSendDate;
        destination.mMessagesCount = source.mMessagesCount;
        destination.mUnreadCount = source.mUnreadCount;
        destination.mFlaggedCount = source.mFlaggedCount;
        destination.mReplied = source.mReplied;
        destination.mForwarded = source.mForwarded;
        destination.mNewsletter = source.mNewsletter;
        destination.mHasAttach = source.mHasAttach;
        destination.mAttachesCount = source.mAttachesCount;
        destination.mPriority = source.mPriority;
        destination.mSnoozeDate = source.mSnoozeDate;
        destination.mLocalChangesBitmask = source.mLocalChangesBitmask;
        destination.mLocalChangesPayload = source.mLocalChangesPayload;
        destination.mTransactionCategory = source.mTransactionCategory;
        destination.mMailPaymentsMeta = source.mMailPaymentsMeta;
        // Like the Date above, the attachment list is copied by reference, so changes to it
        // through either object show in the other.
        destination.mAttaches = source.mAttaches;
    }

    @Override
    public <T> T acceptVisitor(MailListItemVisitor<T> visitor) {
        // Calls the visitor's method for representations, passing this object.
        return visitor.visitRepresentation(this);
    }

    @Override
    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    public void setGeneratedId(Integer generatedId) {
        // The value is unboxed into the int field, so a null argument throws NullPointerException.
        mGeneratedId = generatedId;
    }

    /**
     * The id of the thread this representation shows.
     */
    @Override
    public String getId() {
        // Null when no thread is linked, for example on a restored object whose thread was not
        // parcelled.
        return getMailThreadId();
    }

    /**
     * Sets the id of the thread this representation shows.
     */
    @Override
    public void setId(String id) {
        // The id lives on the thread object, so the change shows in every representation sharing
        // that object. With no thread linked, the call does nothing.
        if (mMailThread != null) {
            mMailThread.setId(id);
        }
    }

    /**
     * A thread representation stands for the whole thread.
     */
    @Override
    public boolean isThreadRepresentation() {
        return true;
    }

    public String getMailThreadId() {
        return mMailThread != null ? mMailThread.getId() : null;
    }

    /**
     * The last letter of the thread in this folder stands for the representation.
     */
    @Override
    public String getMailMessageId() {
        return mLastMessageId;
    }

    @Override
    public String getAccountName() {
        return mMailThread != null ? mMailThread.getAccountName() : null;
    }

    public MailThread getMailThread() {
        return mMailThread;
    }

    public void setMailThread(MailThread mailThread) {
        mMailThread = mailThread;
    }

    @Override
    public long getFolderId() {
        return mFolderId;
    }

    public void setFolderId(long folderId) {
        mFolderId = folderId;
    }

    /**
     * Trash and spam: letters there do not count for the thread's flags.
     */
    public boolean isOutlawFolder() {
        // Decided only from the folder id, through MailBoxFolder.
        return MailBoxFolder.isPermamentTrash(mFolderId);
    }

    public String getLastMessageId() {
        return mLastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        mLastMessageId = lastMessageId;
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
        // Parses the stored address text into a new object on each call; getParsedTo does the same
        // for the recipient.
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

    public int getMessagesCount() {
        return mMessagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        mMessagesCount = messagesCount;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    public int getFlaggedCount() {
        return mFlaggedCount;
    }

    public void setFlaggedCount(int flaggedCount) {
        mFlaggedCount = flaggedCount;
    }

    @Override
    public boolean isUnread() {
        // The boolean is derived from the counter: 0 means read, and any positive count means
        // unread.
        return mUnreadCount > 0;
    }

    /**
     * Marks all letters of the representation unread (one is enough to count) or read.
     */
    public void setUnread(boolean unread) {
        // True keeps a larger count and raises 0 to 1 (3 stays 3, 0 becomes 1). False sets 0, so
        // the exact count is lost.
        mUnreadCount = unread ? Math.max(mUnreadCount, 1) : 0;
    }

    @Override
    public boolean isFlagged() {
        return mFlaggedCount > 0;
    }

    public void setFlagged(boolean flagged) {
        // Same rule as setUnread, applied to the flagged counter.
        mFlaggedCount = flagged ? Math.max(mFlaggedCount, 1) : 0;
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
        // Returns the live list, not a copy; after mapFrom or the copy constructor it may be
        // shared with another instance.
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

    @Override
    public boolean hasReminder() {
        // Any positive snooze time counts as a reminder. The default 0 and negative values mean
        // none.
        return mSnoozeDate > 0;
    }

    public int getLocalChangesBitmask() {
        return mLocalChangesBitmask;
    }

    public void setLocalChangesBitmask(int localChangesBitmask) {
        mLocalChangesBitmask = localChangesBitmask;
    }

    public String getLocalChangesPayload() {
        return mLocalChangesPayload;
    }

    public void setLocalChangesPayload(String localChangesPayload) {
        mLocalChangesPayload = localChangesPayload;
    }

    /**
     * The folder ids of the payload; an empty or malformed payload gives an empty list.
     */
    public List<Long> getPayloadAsFoldersList() {
        List<Long> folders = new ArrayList<>();
        if (!TextUtils.isEmpty(mLocalChangesPayload)) {
            try {
                // Examples: "500002,0" gives [500002, 0], and " 7 , 8" gives [7, 8] after trim.
                // "1," gives [1] because split drops the trailing empty piece. For ",1" or "7,x",
                // parsing throws and the catch empties the list, so no partial result comes back.
                for (String id : mLocalChangesPayload.split(",")) {
                    folders.add(Long.parseLong(id.trim()));
                }
            } catch (NumberFormatException e) {
                folders.clear();
            }
        }
        return folders;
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

    /**
     * The parent thread is compared by id only, so a thread and its representations do not
     * compare each other in a loop.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MailThreadRepresentation)) return false;
        MailThreadRepresentation that = (MailThreadRepresentation) o;
        // The thread is compared only by id, plus the fields listed. Generated id, recipient, send
        // date, replied, forwarded, newsletter, attachment data, priority and local changes are
        // not compared, so rows that differ only in those fields are equal.
        return mFolderId == that.mFolderId
                && Objects.equals(getMailThreadId(), that.getMailThreadId())
                && Objects.equals(mLastMessageId, that.mLastMessageId)
                && Objects.equals(mFrom, that.mFrom)
                && Objects.equals(mSubject, that.mSubject)
                && Objects.equals(mSnippet, that.mSnippet)
                && Objects.equals(mDate, that.mDate)
                && mMessagesCount == that.mMessagesCount
                && mUnreadCount == that.mUnreadCount
                && mFlaggedCount == that.mFlaggedCount
                && mSnoozeDate == that.mSnoozeDate
                && mTransactionCategory == that.mTransactionCategory
                && Objects.equals(mMailPaymentsMeta, that.mMailPaymentsMeta);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields equals compares, so equal objects always get equal hashes;
        // the thread id is left out of the hash.
        return Objects.hash(mFolderId, mLastMessageId, mMessagesCount, mUnreadCount, mFlaggedCount);
    }

    @Override
    public String toString() {
        // Prints the thread's id rather than the thread object, together with the folder, last
        // letter and counters.
        return "MailThreadRepresentation{thread='" + getMailThreadId() + "', folder=" + mFolderId + ", lastMessage='"
                + mLastMessageId + "', messages=" + mMessagesCount + ", unread=" + mUnreadCount + "}";
    }
}
