/*
 * Maps a mail filter to a row keyed by a string id that the caller supplies, with its sender
 * conditions in a separate table that is loaded eagerly. Content URIs for all filters, or for one
 * account's filters, address the table through the mailbox content provider. UserComparator sorts
 * filters by their stored position. getDestFolderName falls back to MailBoxFolder's name for the
 * destination id when no name was stored.
 */
package ru.pelraro.data.entities;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * A mail filter of one account: letters from the listed senders go to the destination folder,
 * marked read when asked.
 */
@DatabaseTable(tableName = Filter.TABLE_NAME)
public class Filter implements Serializable {

    public static final String TABLE_NAME = "filters_table";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_DEST_FOLDER = "dest_folder";
    public static final String COL_NAME_DEST_FOLDER_NAME = "dest_folder_name";
    public static final String COL_NAME_READ = "read";
    public static final String COL_NAME_POSITION = "position";
    public static final String COL_NAME_FROM = "from";

    private static final long serialVersionUID = 6214519427103712954L;

    /**
     * Filters in the order the user arranged them.
     */
    public static class UserComparator implements Comparator<Filter>, Serializable {

        private static final long serialVersionUID = -5530211934860357049L;

        /**
         * Integer.compare avoids the overflow that subtracting positions could cause. Being
         * Serializable lets a sorted collection that holds this comparator be serialized as well.
         * Example: positions 2, 0 and 1 sort to 0, 1, 2.
         */
        @Override
        public int compare(Filter first, Filter second) {
            return Integer.compare(first.mPosition, second.mPosition);
        }
    }

    /**
     * id = true makes this a primary key that the database does not generate, so setId must be
     * called before the first save.
     */
    @DatabaseField(columnName = "id", id = true)
    private String mId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_DEST_FOLDER)
    private long mDestFolder;
    @DatabaseField(columnName = COL_NAME_DEST_FOLDER_NAME)
    private String mDestFolderName;
    @DatabaseField(columnName = COL_NAME_READ)
    private boolean mRead;
    @DatabaseField(columnName = COL_NAME_POSITION)
    private int mPosition;
    /**
     * Starts as an empty list, so a new filter has no conditions. Reading a row replaces it with
     * the eagerly loaded collection of that row's conditions.
     */
    @ForeignCollectionField(columnName = COL_NAME_FROM, eager = true)
    private Collection<FilterCondition> mFrom = new ArrayList<>();

    /**
     * The ORM builds the filters it reads from rows through this constructor.
     */
    public Filter() {
    }

    public static Uri getContentUri(String account) {
        // Adds the account as one path segment under filters_table. Uri.Builder.appendPath encodes
        // characters such as '@' in that segment.
        return CONTENT_URI.buildUpon().appendPath(account).build();
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public long getDestFolder() {
        return mDestFolder;
    }

    public void setDestFolder(long destFolder) {
        mDestFolder = destFolder;
    }

    /**
     * The destination's stored name, or the name known for its id.
     */
    public String getDestFolderName(Context context) {
        // Both a null name and an empty name fall back. Example: no stored name with destination 0
        // gives the inbox's resource string, and no name with destination 950 gives an empty
        // string.
        return TextUtils.isEmpty(mDestFolderName) ? MailBoxFolder.getName(context, mDestFolder) : mDestFolderName;
    }

    public void setDestFolderName(String destFolderName) {
        mDestFolderName = destFolderName;
    }

    public boolean isRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * The sender conditions of the filter.
     */
    public Collection<FilterCondition> getFrom() {
        // Returns the held collection itself, so changes made to it change this filter.
        return mFrom;
    }

    public void setFrom(Collection<FilterCondition> from) {
        mFrom = from;
    }

    @Override
    public String toString() {
        // Leaves out the conditions, the flags and the position, so two filters that print alike
        // may still differ.
        return "Filter{id='" + mId + "', account='" + mAccount + "', destFolder=" + mDestFolder + "}";
    }
}
