/*
 * Holds the summary row that stands for one meta folder of an account in the mail list, stored by
 * ORMLite under a generated primary key. List code reaches it through acceptVisitor, which
 * dispatches to visitMetaThread, and getId reports the folder id rather than the row id. The last
 * domains and last senders are stored as Java-serialized blobs, so both lists and LastSender must
 * stay Serializable. The copy constructor copies the lists, while the getters and setters share
 * them.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemVisitor;

/**
 * The entry of one meta folder (socials, discounts, mailings, to myself) in the inbox list: the
 * folder's last letters summed up by their senders and domains. One row per account and folder.
 */
@DatabaseTable(tableName = MetaThread.TABLE_NAME)
public class MetaThread implements Serializable, MailListItem<Long> {

    public static final String TABLE_NAME = "meta_thread";

    /**
     * These are public column names for building queries against this table, and they must match
     * the columnName values below.
     */
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    public static final String COL_NAME_FOLDER_NAME = "folder_name";
    public static final String COL_NAME_DATE = "date";
    public static final String COL_NAME_LAST_MESSAGE_ID = "last_message_id";
    public static final String COL_NAME_MESSAGES_COUNT = "messages_count";
    public static final String COL_NAME_UNREAD_COUNT = "unread_count";
    public static final String COL_NAME_NEW_EMAILS_COUNT = "new_emails_count";
    public static final String COL_NAME_LAST_DOMAINS = "last_domains";
    public static final String COL_NAME_LAST_SENDERS = "last_senders";

    private static final long serialVersionUID = -2012430787437541409L;

    /**
     * One of the last letters of the meta folder: who sent it, its subject and whether it is read.
     */
    public static class LastSender implements Serializable {

        /**
         * Stored rows hold serialized LastSender objects, so changing this number makes existing
         * rows fail to deserialize.
         */
        private static final long serialVersionUID = 3207916180516924407L;

        /**
         * All three fields are final, so a LastSender never changes after construction and lists
         * of them can be copied shallowly.
         */
        private final String mName;
        private final String mSubject;
        private final boolean mUnread;

        public LastSender(String name, String subject, boolean unread) {
            mName = name;
            mSubject = subject;
            mUnread = unread;
        }

        public String getName() {
            return mName;
        }

        public String getSubject() {
            return mSubject;
        }

        public boolean isUnread() {
            return mUnread;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LastSender)) return false;
            LastSender that = (LastSender) o;
            // Compares all three fields, and hashCode uses the same ones.
            return mUnread == that.mUnread && Objects.equals(mName, that.mName) && Objects.equals(mSubject, that.mSubject);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mName, mSubject, mUnread);
        }
    }

    /**
     * The generated id is the primary key. The two uniqueCombo fields below form one joint unique
     * constraint, so inserting a second row for the same account and folder id fails.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int mGeneratedId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_FOLDER_ID, uniqueCombo = true)
    private long mFolderId;
    @DatabaseField(columnName = COL_NAME_FOLDER_NAME)
    private String mFolderName;
    /**
     * In seconds.
     */
    @DatabaseField(columnName = COL_NAME_DATE)
    private long mDate;
    @DatabaseField(columnName = COL_NAME_LAST_MESSAGE_ID)
    private String mLastMessageId;
    @DatabaseField(columnName = COL_NAME_MESSAGES_COUNT)
    private int mMessagesCount;
    @DatabaseField(columnName = COL_NAME_UNREAD_COUNT)
    private int mUnreadCount;
    @DatabaseField(columnName = COL_NAME_NEW_EMAILS_COUNT)
    private int mNewEmailsCount;
    /**
     * SERIALIZABLE stores the whole list in one column, which is why the field type is the
     * Serializable ArrayList and not List.
     */
    @DatabaseField(columnName = COL_NAME_LAST_DOMAINS, dataType = DataType.SERIALIZABLE)
    private ArrayList<String> mLastDomains = new ArrayList<>();
    @DatabaseField(columnName = COL_NAME_LAST_SENDERS, dataType = DataType.SERIALIZABLE)
    private ArrayList<LastSender> mLastSenders = new ArrayList<>();

    public MetaThread() {
    }

    /**
     * A copy of the given meta thread; its lists are copied too.
     */
    public MetaThread(MetaThread other) {
        // The generated id is copied too, so updating the copy writes to the original's row.
        mGeneratedId = other.mGeneratedId;
        mAccount = other.mAccount;
        mFolderId = other.mFolderId;
        mFolderName = other.mFolderName;
        mDate = other.mDate;
        mLastMessageId = other.mLastMessageId;
        mMessagesCount = other.mMessagesCount;
        mUnreadCount = other.mUnreadCount;
        mNewEmailsCount = other.mNewEmailsCount;
        // New lists keep edits to the copy's lists out of the original. The elements are shared,
        // which does no harm because LastSender and String values are immutable. A null list in
        // other throws NullPointerException here.
        mLastDomains = new ArrayList<>(other.mLastDomains);
        mLastSenders = new ArrayList<>(other.mLastSenders);
    }

    @Override
    public <T> T acceptVisitor(MailListItemVisitor<T> visitor) {
        // Double dispatch: the visitor's visitMetaThread result is returned unchanged.
        return visitor.visitMetaThread(this);
    }

    /**
     * A meta thread is known by the id of its folder.
     */
    @Override
    public Long getId() {
        // The folder id is boxed. It is unique only within one account, so a list that mixes
        // accounts can repeat ids.
        return mFolderId;
    }

    @Override
    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    public void setGeneratedId(Integer generatedId) {
        // The Integer is unboxed into an int field, so passing null throws NullPointerException.
        mGeneratedId = generatedId;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public void setFolderId(long folderId) {
        mFolderId = folderId;
    }

    public String getFolderName() {
        return mFolderName;
    }

    public void setFolderName(String folderName) {
        mFolderName = folderName;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public String getLastMessageId() {
        return mLastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        mLastMessageId = lastMessageId;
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

    public boolean isUnread() {
        // The thread counts as unread when at least one letter is unread. A zero or negative count
        // reads as read.
        return mUnreadCount > 0;
    }

    public int getNewEmailsCount() {
        return mNewEmailsCount;
    }

    public void setNewEmailsCount(int newEmailsCount) {
        mNewEmailsCount = newEmailsCount;
    }

    public ArrayList<String> getLastDomains() {
        // Returns the live list, so changes made through it change this object.
        return mLastDomains;
    }

    public void setLastDomains(ArrayList<String> lastDomains) {
        // Stores the given list itself, not a copy.
        mLastDomains = lastDomains;
    }

    public ArrayList<LastSender> getLastSenders() {
        return mLastSenders;
    }

    public void setLastSenders(ArrayList<LastSender> lastSenders) {
        mLastSenders = lastSenders;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MetaThread)) return false;
        MetaThread that = (MetaThread) o;
        // Compares every field except the generated id, so a copy and a freshly read row with the
        // same content are equal.
        return mFolderId == that.mFolderId
                && Objects.equals(mAccount, that.mAccount)
                && Objects.equals(mFolderName, that.mFolderName)
                && mDate == that.mDate
                && Objects.equals(mLastMessageId, that.mLastMessageId)
                && mMessagesCount == that.mMessagesCount
                && mUnreadCount == that.mUnreadCount
                && mNewEmailsCount == that.mNewEmailsCount
                && Objects.equals(mLastDomains, that.mLastDomains)
                && Objects.equals(mLastSenders, that.mLastSenders);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal objects still get equal
        // hashes.
        return Objects.hash(mAccount, mFolderId, mLastMessageId, mUnreadCount);
    }

    @Override
    public String toString() {
        // Shows only the account, folder, last message and message count.
        return "MetaThread{account='" + mAccount + "', folder=" + mFolderId + ", lastMessage='" + mLastMessageId
                + "', messages=" + mMessagesCount + "}";
    }
}
