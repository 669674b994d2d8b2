package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * A search of the mailbox: the text to look for (in the whole letter, or in its sender, recipient
 * or subject) and the optional conditions (folder, period, unread, flagged, with attachments,
 * transaction category). Each stored search holds the references to its results (container type
 * SEARCH, container id the row id). A condition left null is not applied.
 */
@DatabaseTable(tableName = MailboxSearch.TABLE_NAME)
public class MailboxSearch implements Serializable, Parcelable, Comparable<MailboxSearch> {

    public static final String TABLE_NAME = "mailbox_search";

    private static final long serialVersionUID = 2873641906587164392L;

    public static final Creator<MailboxSearch> CREATOR = new Creator<MailboxSearch>() {
        @Override
        public MailboxSearch createFromParcel(Parcel source) {
            return (MailboxSearch) source.readSerializable();
        }

        @Override
        public MailboxSearch[] newArray(int size) {
            return new MailboxSearch[size];
        }
    };

    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    @DatabaseField(columnName = "search_text")
    private String mSearchText;
    @DatabaseField(columnName = "from_address")
    private String mFrom;
    @DatabaseField(columnName = "to_address")
    private String mTo;
    @DatabaseField(columnName = "subject")
    private String mSubject;
    @DatabaseField(columnName = "folder_id")
    private Long mFolderId;
    @DatabaseField(columnName = "begin_date", dataType = DataType.DATE_LONG)
    private Date mBeginDate;
    @DatabaseField(columnName = "end_date", dataType = DataType.DATE_LONG)
    private Date mEndDate;
    @DatabaseField(columnName = "unread")
    private Boolean mUnread;
    @DatabaseField(columnName = "flagged")
    private Boolean mFlagged;
    @DatabaseField(columnName = "with_attachments")
    private Boolean mWithAttachments;
    @DatabaseField(columnName = "transaction_category", dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory mTransactionCategory;

    private MailBoxFolder mFolder;

    private transient int mLoadedItemsCount;

    private transient int mServerItemsCount;

    private transient boolean mInitialized;

    public MailboxSearch() {
    }

    public static MailboxSearch createSearchForText(String text) {
        return new Builder().setSearchText(text).build();
    }

    public static MailboxSearch createSearchForFrom(String from) {
        return new Builder().setFrom(from).build();
    }

    /**
     * The letters a virtual folder lists: all unread, all flagged or all with attachments.
     */
    public static MailboxSearch createSearchForVirtualFolder(long folderId) {
        Builder builder = new Builder().setSearchText("");
        if (MailBoxFolder.isVirtualUnread(folderId)) {
            builder.setUnread(true);
        } else if (MailBoxFolder.isVirtualFlagged(folderId)) {
            builder.setFlagged(true);
        } else if (MailBoxFolder.isVirtualWithAttachments(folderId)) {
            builder.setWithAttachments();
        }
        return builder.build();
    }

    public static Date copyDate(Date date) {
        return date == null ? null : new Date(date.getTime());
    }

    /**
     * The text searched for: the text of a whole-letter search, else the sender, recipient or
     * subject looked for, else "".
     */
    public String getSearchText() {
        if (mSearchText != null) {
            return mSearchText;
        }
        return mFrom != null ? mFrom : mTo != null ? mTo : mSubject != null ? mSubject : "";
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public String getSubject() {
        return mSubject;
    }

    public MailBoxFolder getMailBoxFolder() {
        return mFolder;
    }

    public SearchDate getBeginDate() {
        return mBeginDate == null ? null : new SearchDate(mBeginDate);
    }

    public SearchDate getEndDate() {
        return mEndDate == null ? null : new SearchDate(mEndDate);
    }

    public Boolean getUnread() {
        return mUnread;
    }

    public Boolean getFlagged() {
        return mFlagged;
    }

    public Boolean getWithAttachments() {
        return mWithAttachments;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    /**
     * How many messages the last local search found; not stored and not part of equality.
     */
    public int getLoadedItemsCount() {
        return mLoadedItemsCount;
    }

    public void setLoadedItemsCount(int loadedItemsCount) {
        mLoadedItemsCount = loadedItemsCount;
    }

    /**
     * How many messages the server reported for this search; not stored and not part of equality.
     */
    public int getServerItemsCount() {
        return mServerItemsCount;
    }

    /**
     * Setting the server count marks the search as initialized.
     */
    public void setServerItemsCount(int serverItemsCount) {
        mServerItemsCount = serverItemsCount;
        mInitialized = true;
    }

    /**
     * False until the server has reported a count for this search.
     */
    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Hands this search to the visitor and returns the same visitor, which then holds what it made.
     */
    public <T extends Visitor> T acceptVisitor(T visitor) {
        visitor.visit(this);
        return visitor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MailboxSearch)) return false;
        MailboxSearch that = (MailboxSearch) o;
        return Objects.equals(mSearchText, that.mSearchText)
                && Objects.equals(mFrom, that.mFrom)
                && Objects.equals(mTo, that.mTo)
                && Objects.equals(mSubject, that.mSubject)
                && Objects.equals(mFolderId, that.mFolderId)
                && Objects.equals(mBeginDate, that.mBeginDate)
                && Objects.equals(mEndDate, that.mEndDate)
                && Objects.equals(mUnread, that.mUnread)
                && Objects.equals(mFlagged, that.mFlagged)
                && Objects.equals(mWithAttachments, that.mWithAttachments)
                && mTransactionCategory == that.mTransactionCategory;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mSearchText, mFrom, mTo, mSubject, mFolderId, mBeginDate, mEndDate, mUnread, mFlagged,
                mWithAttachments, mTransactionCategory);
    }

    /**
     * Orders by the fields that equals compares, in its order (an absent value first): 0 exactly
     * when equals holds.
     */
    @Override
    public int compareTo(MailboxSearch other) {
        int c = compare(mSearchText, other.mSearchText);
        c = c != 0 ? c : compare(mFrom, other.mFrom);
        c = c != 0 ? c : compare(mTo, other.mTo);
        c = c != 0 ? c : compare(mSubject, other.mSubject);
        c = c != 0 ? c : compare(mFolderId, other.mFolderId);
        c = c != 0 ? c : compare(mBeginDate, other.mBeginDate);
        c = c != 0 ? c : compare(mEndDate, other.mEndDate);
        c = c != 0 ? c : compare(mUnread, other.mUnread);
        c = c != 0 ? c : compare(mFlagged, other.mFlagged);
        c = c != 0 ? c : compare(mWithAttachments, other.mWithAttachments);
        return c != 0 ? c : compare(mTransactionCategory, other.mTransactionCategory);
    }

    private static <T extends Comparable<? super T>> int compare(T a, T b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Reads a search's text and conditions.
     */
    public interface Visitor {
        void visit(MailboxSearch search);
    }

    /**
     * A day of the search period; the date handed out is a copy.
     */
    public static class SearchDate implements Serializable {

        private static final long serialVersionUID = -1290347813402761905L;

        private final Date mDate;

        public SearchDate(Date date) {
            mDate = copyDate(date);
        }

        public Date getDate() {
            return copyDate(mDate);
        }
    }

    public static class Builder {

        private final MailboxSearch mSearch = new MailboxSearch();

        public Builder setSearchText(String searchText) {
            mSearch.mSearchText = searchText;
            return this;
        }

        public Builder setFrom(String from) {
            mSearch.mFrom = from;
            return this;
        }

        public Builder setTo(String to) {
            mSearch.mTo = to;
            return this;
        }

        public Builder setSubject(String subject) {
            mSearch.mSubject = subject;
            return this;
        }

        public Builder setFolder(MailBoxFolder folder) {
            mSearch.mFolder = folder;
            mSearch.mFolderId = folder == null ? null : folder.getId();
            return this;
        }

        public Builder setBeginDate(Date beginDate) {
            mSearch.mBeginDate = copyDate(beginDate);
            return this;
        }

        public Builder setEndDate(Date endDate) {
            mSearch.mEndDate = copyDate(endDate);
            return this;
        }

        public Builder setUnread(boolean unread) {
            mSearch.mUnread = unread;
            return this;
        }

        public Builder setFlagged(boolean flagged) {
            mSearch.mFlagged = flagged;
            return this;
        }

        public Builder setWithAttachments() {
            mSearch.mWithAttachments = true;
            return this;
        }

        public Builder setTransactionCategory(MailItemTransactionCategory transactionCategory) {
            mSearch.mTransactionCategory = transactionCategory;
            return this;
        }

        public MailboxSearch build() {
            return mSearch;
        }
    }
}
