/*
 * Describes one folder of an account as a table row, and gives the static tests on folder ids that
 * the other entities use. Each is-test on a long compares the id with one fixed constant, and the
 * MailBoxFolder overloads unbox the folder's id and call that test. isPermamentTrash,
 * isMetaFolder, isVirtual and isThreadEnabled combine those tests. Instances hold the counts,
 * nesting and sync times of the folder, with a copy constructor, and they compare equal on id,
 * account, name, index, access, counts, parent and nesting.
 */
package ru.pelraro.data.entities;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import com.my.mail.R;

/**
 * A folder of one account. The server's folder id ("_id") is unique within the account; the
 * numeric "id" column is the generated key. System folders have fixed ids; the virtual folders
 * (all unread, all flagged, all with attachments) exist only in the app, under negative ids.
 */
@DatabaseTable(tableName = MailBoxFolder.TABLE_NAME)
public class MailBoxFolder implements Serializable {

    public static final String TABLE_NAME = "folder";
    /**
     * The dir MIME type describes a set of rows and the item type describes a single row, after
     * the Android convention.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_NAME = "name";
    public static final String COL_NAME_INDEX = "folder_index";
    public static final String COL_NAME_ACCESS_TYPE = "access_type";
    public static final String COL_NAME_COLLECTOR_ID = "collector_id";
    public static final String COL_NAME_MESSAGES_COUNT = "messages_count";
    public static final String COL_NAME_UNREAD_COUNT = "unread_count";
    public static final String COL_NAME_PARENT_ID = "parent_id";
    public static final String COL_NAME_IS_SUB_FOLDER = "is_sub_folder";
    public static final String COL_NAME_NESTING_LEVEL = "folder_nesting_level";
    public static final String COL_NAME_IS_SYSTEM = "is_system";
    public static final String COL_NAME_OWNER = "owner";
    public static final String COL_NAME_MESSAGES_LAST_MODIFIED = "messages_last_modified";
    public static final String COL_NAME_THREADS_LAST_MODIFIED = "threads_last_modified";
    public static final String COL_NAME_SERVER_LAST_MODIFIED = "server_last_modified";

    /**
     * Real system folders have non-negative ids. No constant here names a user folder, so
     * getStatisticName reports any id outside these constants as "user".
     */
    public static final long FOLDER_ID_INBOX = 0L;
    public static final long FOLDER_ID_SPAM = 950L;
    public static final long FOLDER_ID_SENT = 500000L;
    public static final long FOLDER_ID_DRAFTS = 500001L;
    public static final long FOLDER_ID_TRASH = 500002L;
    public static final long FOLDER_ID_TEMPLATES = 500006L;
    public static final long FOLDER_ID_ARCHIVE = 500009L;
    public static final long FOLDER_ID_SOCIALS = 500011L;
    public static final long FOLDER_ID_DISCOUNTS = 500012L;
    public static final long FOLDER_ID_MAILINGS = 500013L;
    public static final long FOLDER_ID_OUTBOX = 500014L;
    public static final long FOLDER_ID_TO_MYSELF = 500015L;
    /**
     * -1 is not among the virtual ids. It is the starting value of the parent id.
     */
    public static final long FOLDER_ID_ALL_UNREAD = -2L;
    public static final long FOLDER_ID_ALL_FLAGGED = -3L;
    public static final long FOLDER_ID_ALL_WITH_ATTACHMENTS = -4L;

    /**
     * access_type of a folder that opens only with its password.
     */
    public static final int ACCESS_TYPE_RESTRICTED = 1;

    private static final long serialVersionUID = -3907215284620313744L;

    /**
     * A local key generated on insert, kept apart from the server id held in mId.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int mGeneratedId;
    /**
     * With the account this forms a unique pair, so one account cannot store the same folder id
     * twice while two accounts can. The value is a Long and stays null on a folder built with the
     * no-argument constructor.
     */
    @DatabaseField(columnName = BaseColumns._ID, uniqueCombo = true)
    private Long mId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String mAccountName;
    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;
    @DatabaseField(columnName = COL_NAME_INDEX)
    private int mIndex;
    /**
     * isAccessRestricted compares this with ACCESS_TYPE_RESTRICTED, and any other value counts as
     * unrestricted.
     */
    @DatabaseField(columnName = COL_NAME_ACCESS_TYPE)
    private int mAccessType;
    @DatabaseField(columnName = COL_NAME_COLLECTOR_ID)
    private long mCollectorId;
    @DatabaseField(columnName = COL_NAME_MESSAGES_COUNT)
    private int mMessagesCount;
    @DatabaseField(columnName = COL_NAME_UNREAD_COUNT)
    private int mUnreadMessagesCount;
    /**
     * Starts at -1 until setParentId sets a parent.
     */
    @DatabaseField(columnName = COL_NAME_PARENT_ID)
    private long mParentId = -1;
    @DatabaseField(columnName = COL_NAME_IS_SUB_FOLDER)
    private boolean mSubFolder;
    /**
     * canBeNull = false makes the column NOT NULL. The int field always supplies a value, 0 when
     * it was never set.
     */
    @DatabaseField(columnName = COL_NAME_NESTING_LEVEL, canBeNull = false)
    private int mNestingLevel;
    @DatabaseField(columnName = COL_NAME_IS_SYSTEM)
    private boolean mSystem;
    @DatabaseField(columnName = COL_NAME_OWNER)
    private String mOwner;
    /**
     * The three timestamps start at 1 rather than 0. isSynced reads only the server timestamp and
     * treats any value of 1 or below as not yet synced.
     */
    @DatabaseField(columnName = COL_NAME_MESSAGES_LAST_MODIFIED)
    private long mMessagesLastModified = 1;
    @DatabaseField(columnName = COL_NAME_THREADS_LAST_MODIFIED)
    private long mThreadsLastModified = 1;
    @DatabaseField(columnName = COL_NAME_SERVER_LAST_MODIFIED)
    private long mServerLastModified = 1;

    public MailBoxFolder() {
    }

    /**
     * Leaves the account unset, so the folder knows only its name and its server id.
     */
    public MailBoxFolder(String name, Long id) {
        mName = name;
        mId = id;
    }

    /**
     * Copies every stored column, including the generated key, so the copy stands for the same
     * row.
     */
    public MailBoxFolder(MailBoxFolder other) {
        mGeneratedId = other.mGeneratedId;
        mId = other.mId;
        mAccountName = other.mAccountName;
        mName = other.mName;
        mIndex = other.mIndex;
        mAccessType = other.mAccessType;
        mCollectorId = other.mCollectorId;
        mMessagesCount = other.mMessagesCount;
        mUnreadMessagesCount = other.mUnreadMessagesCount;
        mParentId = other.mParentId;
        mSubFolder = other.mSubFolder;
        mNestingLevel = other.mNestingLevel;
        mSystem = other.mSystem;
        mOwner = other.mOwner;
        mMessagesLastModified = other.mMessagesLastModified;
        mThreadsLastModified = other.mThreadsLastModified;
        mServerLastModified = other.mServerLastModified;
    }

    public static boolean isIncoming(long folderId) {
        // The inbox's id is 0, so only an id of exactly 0 passes.
        return folderId == FOLDER_ID_INBOX;
    }

    public static boolean isIncoming(MailBoxFolder folder) {
        // The folder's id must be set, because unboxing a null id throws NullPointerException. The
        // same holds for every MailBoxFolder overload in this class.
        return isIncoming(folder.getId());
    }

    public static boolean isSpam(long folderId) {
        return folderId == FOLDER_ID_SPAM;
    }

    public static boolean isSpam(MailBoxFolder folder) {
        return isSpam(folder.getId());
    }

    public static boolean isSent(long folderId) {
        return folderId == FOLDER_ID_SENT;
    }

    public static boolean isSent(MailBoxFolder folder) {
        return isSent(folder.getId());
    }

    public static boolean isDraft(long folderId) {
        return folderId == FOLDER_ID_DRAFTS;
    }

    public static boolean isDraft(MailBoxFolder folder) {
        return isDraft(folder.getId());
    }

    public static boolean isTrash(long folderId) {
        return folderId == FOLDER_ID_TRASH;
    }

    public static boolean isTrash(MailBoxFolder folder) {
        return isTrash(folder.getId());
    }

    /**
     * Letters moved from the trash or the spam folder are deleted for good.
     */
    public static boolean isPermamentTrash(long folderId) {
        return isTrash(folderId) || isSpam(folderId);
    }

    public static boolean isTemplate(long folderId) {
        return folderId == FOLDER_ID_TEMPLATES;
    }

    /**
     * The all-mail test checks for the archive id.
     */
    public static boolean isAllMail(long folderId) {
        return folderId == FOLDER_ID_ARCHIVE;
    }

    public static boolean isAllMail(MailBoxFolder folder) {
        return isAllMail(folder.getId());
    }

    public static boolean isOutbox(long folderId) {
        return folderId == FOLDER_ID_OUTBOX;
    }

    public static boolean isOutbox(MailBoxFolder folder) {
        return isOutbox(folder.getId());
    }

    public static boolean isSocials(long folderId) {
        return folderId == FOLDER_ID_SOCIALS;
    }

    public static boolean isSocials(MailBoxFolder folder) {
        return isSocials(folder.getId());
    }

    public static boolean isDiscounts(long folderId) {
        return folderId == FOLDER_ID_DISCOUNTS;
    }

    public static boolean isDiscounts(MailBoxFolder folder) {
        return isDiscounts(folder.getId());
    }

    public static boolean isMailings(long folderId) {
        return folderId == FOLDER_ID_MAILINGS;
    }

    public static boolean isMailings(MailBoxFolder folder) {
        return isMailings(folder.getId());
    }

    public static boolean isToMyself(long folderId) {
        return folderId == FOLDER_ID_TO_MYSELF;
    }

    public static boolean isToMyself(MailBoxFolder folder) {
        return isToMyself(folder.getId());
    }

    /**
     * The folders of the meta threads: socials, discounts, mailings and letters to oneself.
     */
    public static boolean isMetaFolder(long folderId) {
        return isSocials(folderId) || isDiscounts(folderId) || isMailings(folderId) || isToMyself(folderId);
    }

    public static boolean isVirtualUnread(long folderId) {
        // The virtual tests accept any id, and a real folder's id simply gives false.
        return folderId == FOLDER_ID_ALL_UNREAD;
    }

    public static boolean isVirtualUnread(MailBoxFolder folder) {
        return isVirtualUnread(folder.getId());
    }

    public static boolean isVirtualFlagged(long folderId) {
        return folderId == FOLDER_ID_ALL_FLAGGED;
    }

    public static boolean isVirtualFlagged(MailBoxFolder folder) {
        return isVirtualFlagged(folder.getId());
    }

    public static boolean isVirtualWithAttachments(long folderId) {
        return folderId == FOLDER_ID_ALL_WITH_ATTACHMENTS;
    }

    public static boolean isVirtualWithAttachments(MailBoxFolder folder) {
        return isVirtualWithAttachments(folder.getId());
    }

    public static boolean isVirtual(long folderId) {
        // Example: -2, -3 and -4 are virtual, while -1 and 0 are not.
        return isVirtualUnread(folderId) || isVirtualFlagged(folderId) || isVirtualWithAttachments(folderId);
    }

    public static boolean isVirtual(MailBoxFolder folder) {
        return isVirtual(folder.getId());
    }

    /**
     * Threads are shown in every real folder but the outgoing ones (sent, drafts, templates,
     * outbox); meta folders and virtual folders list single letters.
     */
    public static boolean isThreadEnabled(long folderId) {
        // Example: inbox 0, spam 950 and trash 500002 give true, while sent 500000, socials 500011
        // and all unread -2 give false.
        return !isSent(folderId) && !isDraft(folderId) && !isTemplate(folderId) && !isOutbox(folderId)
                && !isMetaFolder(folderId) && !isVirtual(folderId);
    }

    /**
     * The inbox offers the list filters (unread, flagged, with attachments).
     */
    public static boolean supportFilter(MailBoxFolder folder) {
        // A null folder gives false instead of throwing, but a folder with a null id still throws
        // while its id is unboxed.
        return folder != null && isIncoming(folder);
    }

    /**
     * The folder's name in analytics: the system folder's kind, or "user".
     */
    public static String getStatisticName(long folderId) {
        // Each branch tests a distinct id, so the order of the branches changes no result.
        // Example: 500002 gives "trash", -3 gives "virtual", and 12345 falls through to "user".
        if (isIncoming(folderId)) {
            return "inbox";
        } else if (isSpam(folderId)) {
            return "spam";
        } else if (isSent(folderId)) {
            return "sent";
        } else if (isDraft(folderId)) {
            return "drafts";
        } else if (isTrash(folderId)) {
            return "trash";
        } else if (isTemplate(folderId)) {
            return "templates";
        } else if (isAllMail(folderId)) {
            return "archive";
        } else if (isOutbox(folderId)) {
            return "outbox";
        } else if (isSocials(folderId)) {
            return "socials";
        } else if (isDiscounts(folderId)) {
            return "discounts";
        } else if (isMailings(folderId)) {
            return "mailings";
        } else if (isToMyself(folderId)) {
            return "to_myself";
        } else if (isVirtual(folderId)) {
            return "virtual";
        }
        return "user";
    }

    /**
     * The name shown for a folder known only by id: the inbox's, or an empty name.
     */
    public static String getName(Context context, long folderId) {
        // Example: id 0 gives the inbox's resource string as the context resolves it, and 500000
        // gives an empty string.
        return isIncoming(folderId) ? context.getString(R.string.folder_name_inbox) : "";
    }

    public String getName(Context context) {
        // Only a null name falls back to the name for the id, so an empty stored name is returned
        // as it is.
        return mName != null ? mName : getName(context, getId());
    }

    public int getGeneratedId() {
        return mGeneratedId;
    }

    public void setGeneratedId(int generatedId) {
        mGeneratedId = generatedId;
    }

    public Long getId() {
        // May be null, as on a folder built with the no-argument constructor. Callers that unbox
        // it must set it first.
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getAccessType() {
        return mAccessType;
    }

    public void setAccessType(int accessType) {
        mAccessType = accessType;
    }

    public boolean isAccessRestricted() {
        return mAccessType == ACCESS_TYPE_RESTRICTED;
    }

    public long getCollectorId() {
        return mCollectorId;
    }

    public void setCollectorId(long collectorId) {
        mCollectorId = collectorId;
    }

    public int getMessagesCount() {
        return mMessagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        mMessagesCount = messagesCount;
    }

    public int getUnreadMessagesCount() {
        return mUnreadMessagesCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadMessagesCount = unreadCount;
    }

    public long getParentId() {
        return mParentId;
    }

    public void setParentId(long parentId) {
        mParentId = parentId;
    }

    public boolean isSubFolder() {
        return mSubFolder;
    }

    public void setSubFolder(boolean subFolder) {
        mSubFolder = subFolder;
    }

    public int getNestingLevel() {
        return mNestingLevel;
    }

    public void setNestingLevel(int nestingLevel) {
        mNestingLevel = nestingLevel;
    }

    public boolean isSystem() {
        // A stored flag. No method here derives it from the id constants, or the constants from
        // it.
        return mSystem;
    }

    public void setIsSystem(boolean system) {
        mSystem = system;
    }

    public String getOwner() {
        return mOwner;
    }

    public void setOwner(String owner) {
        mOwner = owner;
    }

    public long getServerLastModified() {
        return mServerLastModified;
    }

    public void setServerLastModified(long serverLastModified) {
        mServerLastModified = serverLastModified;
    }

    public long getMessagesLastModified() {
        return mMessagesLastModified;
    }

    public void setMessagesLastModified(long messagesLastModified) {
        mMessagesLastModified = messagesLastModified;
    }

    public long getThreadsLastModified() {
        return mThreadsLastModified;
    }

    public void setThreadsLastModified(long threadsLastModified) {
        mThreadsLastModified = threadsLastModified;
    }

    /**
     * A folder is synced once the server has told its state; the reset value 1 means it has not.
     */
    public boolean isSynced() {
        // Example: a server timestamp of 1 gives false and 2 gives true.
        return mServerLastModified > 1;
    }

    @Override
    public boolean equals(Object o) {
        // equals leaves out the generated key, the collector id, the sub-folder and system flags,
        // the owner and the three timestamps, so two copies that differ only in those fields are
        // equal.
        if (this == o) return true;
        if (!(o instanceof MailBoxFolder)) return false;
        MailBoxFolder folder = (MailBoxFolder) o;
        return Objects.equals(mId, folder.mId)
                && Objects.equals(mAccountName, folder.mAccountName)
                && Objects.equals(mName, folder.mName)
                && mIndex == folder.mIndex
                && mAccessType == folder.mAccessType
                && mMessagesCount == folder.mMessagesCount
                && mUnreadMessagesCount == folder.mUnreadMessagesCount
                && mParentId == folder.mParentId
                && mNestingLevel == folder.mNestingLevel;
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal folders always hash alike.
        // Folders that differ only in their counts share a hash.
        return Objects.hash(mId, mAccountName, mName);
    }

    @Override
    public String toString() {
        return "MailBoxFolder{id=" + mId + ", account='" + mAccountName + "', name='" + mName + "', unread="
                + mUnreadMessagesCount + ", total=" + mMessagesCount + "}";
    }
}
