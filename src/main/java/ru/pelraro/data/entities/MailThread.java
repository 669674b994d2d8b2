/*
 * Persists a mail thread as an ORMLite row keyed by account and thread id, and owns eagerly loaded
 * collections of per-folder representations and order items. The same object passes between
 * Android components as a Parcelable, so writeToParcel and the Parcel constructor must keep one
 * field order, and each child read back is pointed at the new thread. The two setSkip methods mark
 * one representation and one order item to leave out of the next parcel write only. Equality and
 * hashing treat both child collections as unordered, and mapFrom copies state from one instance
 * into another.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.data.dao.UpdatableObjectsDao;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;

@DatabaseTable(tableName = MailThread.TABLE_NAME,
        daoClass = UpdatableObjectsDao.class)
public class MailThread implements Parcelable, BaseColumns, Serializable, Comparable<MailThread>, EntityMapper<MailThread>,
        MailListItem<String>, Identifier<String> {

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread";
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/account");
    public static final String TABLE_NAME = "mail_thread";

    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_PRIORITY = "priority";
    public static final String COL_NAME_LENGTH = "length";
    public static final String COL_NAME_REPRESENTATIONS = "mail_thread_representations";
    public static final String COL_NAME_LAST_MODIFIED = "mail_thread_last_modified";
    public static final String COL_NAME_SNOOZE_DATE = "snooze_date";
    public static final String COL_NAME_DELIVERY_DATE = "delivery_date";
    public static final String COL_NAME_HAS_SMART_REPLY = "with_smart_reply";
    public static final String COL_NAME_ORDER_URL = "order_url";
    public static final String COL_NAME_ORDER_SHOP_URL = "order_shop_url";
    public static final String COL_NAME_ORDER_ITEM = "order_item";
    public static final String ID_INDEX = "mail_thread_id_index";

    private static final long serialVersionUID = -3185802076434225430L;
    /**
     * Parcelable entry point; every instance it builds goes through the package-private Parcel
     * constructor.
     */
    public static final Creator<MailThread> CREATOR = new Creator<MailThread>() {
        @Override
        public MailThread createFromParcel(Parcel source) {
            return new MailThread(source);
        }

        @Override
        public MailThread[] newArray(int size) {
            return new MailThread[size];
        }
    };

    /**
     * Generated local key, separate from the string thread id in mId; it is parcelled first and
     * copied by mapFrom.
     */
    @DatabaseField(columnName = "id", generatedId = true, indexName = ID_INDEX)
    int _id;
    /**
     * Together with mId this forms a unique combination, so one thread id can appear once per
     * account.
     */
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String accountName;
    @DatabaseField(columnName = COL_NAME_PRIORITY, dataType = DataType.ENUM_STRING)
    private MailPriority mPriority;
    /**
     * The string thread id is stored in the BaseColumns._ID column, while the generated integer
     * key uses the "id" column.
     */
    @DatabaseField(columnName = BaseColumns._ID, dataType = DataType.STRING, uniqueCombo = true)
    private String mId;
    @DatabaseField(columnName = COL_NAME_LENGTH)
    private int mMessagesCount;
    @DatabaseField(columnName = COL_NAME_SNOOZE_DATE)
    private long mSnoozeDate;
    @DatabaseField(columnName = COL_NAME_DELIVERY_DATE)
    private long mDeliveryDate;
    @DatabaseField(columnName = COL_NAME_ORDER_URL)
    private String mOrderUrl;
    @DatabaseField(columnName = COL_NAME_ORDER_SHOP_URL)
    private String mOrderShopUrl;
    @DatabaseField(columnName = COL_NAME_LAST_MODIFIED)
    private long mLastModified;
    @DatabaseField(columnName = COL_NAME_HAS_SMART_REPLY, dataType = DataType.ENUM_STRING)
    private Property mHasSmartReply = Property.UNDEFINED;
    @ForeignCollectionField(columnName = COL_NAME_REPRESENTATIONS, eager = true)
    private Collection<MailThreadRepresentation> mMailThreadRepresentations = new HashSet<>();
    /**
     * Position in iteration order of a representation to omit from the next writeToParcel; -1
     * means nothing is skipped, and the write resets it to -1, so a mark applies once.
     */
    private int mSkipReprIndexParcel = -1;
    private int mSkipOrderItemIndexParcel = -1;

    @ForeignCollectionField(columnName = COL_NAME_ORDER_ITEM, eager = true)
    private Collection<OrderItemImpl> mOrderItems = new HashSet<>();

    public MailThread() {
        // Starts mLastModified at 1, the same value resetLastModified restores.
        mLastModified = 1;
    }

    public MailThread(MailThread mail) {
        mLastModified = 1;
        // After this call the new thread shares the source's representation collection object but
        // holds its own list of order items.
        mapFrom(mail, this);
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, thread id, account, priority, count,
     * last-modified, two skip ints, snooze, smart reply, delivery, both URLs, then representations
     * and order items; a change to one side must be mirrored on the other.
     */
    MailThread(Parcel source) {
        _id = source.readInt();
        mId = source.readString();
        accountName = source.readString();
        // A presence byte comes before the priority, so a null priority stays null; the name is
        // turned back into a constant with valueOf.
        if (source.readByte() == 1) {
            mPriority = MailPriority.valueOf(source.readString());
        }
        mMessagesCount = source.readInt();
        mLastModified = source.readLong();
        // The two skip indices written by writeToParcel are read and discarded here, so a rebuilt
        // thread starts with both at -1.
        source.readInt();
        source.readInt();
        mSnoozeDate = source.readLong();
        mHasSmartReply = (Property) source.readSerializable();
        mDeliveryDate = source.readLong();
        mOrderUrl = source.readString();
        mOrderShopUrl = source.readString();
        // Representations come before order items, each written as a count followed by that many
        // parcelables.
        readRepresFromParcel(source);
        readOrderItemsFromParcel(source);
    }

    private void readRepresFromParcel(Parcel source) {
        mMailThreadRepresentations = new HashSet<>();
        int size = source.readInt();
        for (int index = 0; index < size; index++) {
            MailThreadRepresentation representation = source.readParcelable(
                    MailThreadRepresentation.class.getClassLoader());
            // Every representation read back is pointed at this new instance.
            representation.setMailThread(this);
            mMailThreadRepresentations.add(representation);
        }
    }

    private void readOrderItemsFromParcel(Parcel source) {
        mOrderItems = new HashSet<>();
        int size = source.readInt();
        for (int index = 0; index < size; index++) {
            OrderItemImpl item = source.readParcelable(OrderItemImpl.class.getClassLoader());
            // Every order item read back is pointed at this new instance, as with representations.
            item.setMailThread(this);
            mOrderItems.add(item);
        }
    }

    public Integer getGeneratedId() {
        return _id;
    }

    public void setGeneratedId(Integer id) {
        _id = id;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public MailPriority getPriority() {
        return mPriority;
    }

    public void setPriority(MailPriority priority) {
        mPriority = priority;
    }

    public void setMessagesCount(int length) {
        mMessagesCount = length;
    }

    public int getMessagesCount() {
        return mMessagesCount;
    }

    public long getSnoozeDate() {
        return mSnoozeDate;
    }

    public void setSnoozeDate(long snoozeDate) {
        mSnoozeDate = snoozeDate;
    }

    public long getDeliveryDate() {
        return mDeliveryDate;
    }

    public void setDeliveryDate(long deliveryDate) {
        mDeliveryDate = deliveryDate;
    }

    public Property getSmartReplyProperty() {
        return mHasSmartReply;
    }

    public boolean hasSmartReply() {
        return mHasSmartReply == Property.SET;
    }

    public void setHasSmartReply(Property hasSmartReply) {
        mHasSmartReply = hasSmartReply;
    }

    /**
     * Sums only representations in folders that MailBoxFolder.isThreadEnabled accepts, e.g.
     * folders holding 3 and 2 messages where only the first is enabled give 3, unlike
     * getMessagesCount.
     */
    public int getActualMessagesCount() {
        int messagesCount = 0;
        for (MailThreadRepresentation representation : mMailThreadRepresentations) {
            if (MailBoxFolder.isThreadEnabled(representation.getFolderId())) {
                messagesCount += representation.getMessagesCount();
            }
        }
        return messagesCount;
    }

    public Collection<MailThreadRepresentation> getMailThreadRepresentations() {
        return mMailThreadRepresentations;
    }

    public void setMailThreadRepresentations(Collection<MailThreadRepresentation> mailThreadRepresentations) {
        mMailThreadRepresentations = mailThreadRepresentations;
    }

    public MailThreadRepresentation getRepresentationByFolder(MailBoxFolder folder) {
        return getRepresentationByFolder(folder.getId().longValue());
    }

    /**
     * Returns the first representation with a matching folder id, or null when none matches.
     */
    public MailThreadRepresentation getRepresentationByFolder(long folderId) {
        MailThreadRepresentation representation = null;

        for (MailThreadRepresentation repr : mMailThreadRepresentations) {
            if (repr.getFolderId() == folderId) {
                representation = repr;
                break;
            }
        }
        return representation;
    }

    /**
     * Returns an empty string, not null, when no representation is in the folder.
     */
    public String getLastMessageId(long folderId) {
        String lastMessageId = "";

        for (MailThreadRepresentation repr : mMailThreadRepresentations) {
            if (repr.getFolderId() == folderId) {
                lastMessageId = repr.getLastMessageId();
                break;
            }
        }
        return lastMessageId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MailThread)) return false;
        MailThread thread = (MailThread) o;
        // mId and accountName are dereferenced directly, so they must be non-null on this side.
        // Child collections are compared by element counts, ignoring order, so a List and a
        // HashSet with the same elements match.
        return mId.equals(thread.mId)
                && mLastModified == thread.mLastModified
                && accountName.equals(thread.accountName)
                && Objects.equals(mPriority, thread.mPriority)
                && mMessagesCount == thread.mMessagesCount
                && mSnoozeDate == thread.mSnoozeDate
                && mHasSmartReply == thread.mHasSmartReply
                && CollectionUtils.isEqualCollection(mMailThreadRepresentations, thread.mMailThreadRepresentations)
                && CollectionUtils.isEqualCollection(mOrderItems, thread.mOrderItems)
                && Objects.equals(mOrderUrl, thread.mOrderUrl)
                && Objects.equals(mOrderShopUrl, thread.mOrderShopUrl)
                && Objects.equals(mDeliveryDate, thread.mDeliveryDate);
    }

    @Override
    public int hashCode() {
        // Fields are folded with the usual 31 multiplier. Priority and last-modified are left out,
        // which keeps equal objects hashing equally because equals checks a superset of these
        // fields.
        int result = mId.hashCode();
        result = 31 * result + Objects.hashCode(accountName);
        result = 31 * result + mMessagesCount;
        // Both collections are wrapped in HashSet so the hash ignores order, as equals does; a
        // List hash would differ for the same elements in another order.
        result = 31 * result + Objects.hashCode(mMailThreadRepresentations == null ? null : new HashSet<>(mMailThreadRepresentations));
        result = 31 * result + Objects.hashCode(mSnoozeDate);
        result = 31 * result + Objects.hashCode(mHasSmartReply);
        result = 31 * result + Objects.hashCode(mDeliveryDate);
        result = 31 * result + Objects.hashCode(mOrderUrl);
        result = 31 * result + Objects.hashCode(mOrderShopUrl);
        result = 31 * result + Objects.hashCode(mOrderItems == null ? null : new HashSet<>(mOrderItems));
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MailThread{");
        sb.append("_id=").append(_id);
        sb.append(", mId='").append(mId).append('\'');
        sb.append(", accountName='").append(accountName).append('\'');
        sb.append(", mPriority=").append(mPriority);
        sb.append(", mMessagesCount=").append(mMessagesCount);
        sb.append(", mSnoozeDate=").append(mSnoozeDate);
        // Each representation is listed with its identity hash, so two equal-looking instances can
        // still be told apart in logs.
        final StringBuffer representationsBuffer = new StringBuffer("{");
        for (MailThreadRepresentation thr : mMailThreadRepresentations) {
            representationsBuffer.append("{");
            representationsBuffer.append("instance=@").append(System.identityHashCode(thr));
            representationsBuffer.append(", folderId=").append(thr.getFolderId());
            representationsBuffer.append(", lastMessageId=").append(thr.getLastMessageId());
            representationsBuffer.append("}");
        }
        sb.append(", mMailThreadRepresentations=").append(representationsBuffer.append("}").toString());
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int compareTo(MailThread mailThread) {
        // Reversed comparison, so threads sort by descending string id, e.g. "a".compareTo("b")
        // yields "b".compareTo("a") > 0 and "b" comes first.
        return mailThread.getId().compareTo(getId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(mId);
        dest.writeString(accountName);
        // 0 marks a null priority and 1 a present one; the name is written only when present and
        // must be a string valueOf accepts.
        dest.writeByte((byte) (mPriority == null ? 0 : 1));
        if (mPriority != null) {
            dest.writeString(mPriority.toString());
        }
        dest.writeInt(mMessagesCount);
        dest.writeLong(mLastModified);
        // The skip indices are written for layout compatibility with the reader, which discards
        // them.
        dest.writeInt(mSkipReprIndexParcel);
        dest.writeInt(mSkipOrderItemIndexParcel);
        dest.writeLong(mSnoozeDate);
        dest.writeSerializable(mHasSmartReply);
        dest.writeLong(mDeliveryDate);
        dest.writeString(mOrderUrl);
        dest.writeString(mOrderShopUrl);
        writeRepresToParcel(dest, flags);
        writeItemsToParcel(dest, flags);
    }

    private void writeRepresToParcel(Parcel dest, int flags) {
        // Copies into a list so a position can be removed without touching the stored collection;
        // the index must come from an unchanged collection, since it was taken from iteration
        // order.
        List<MailThreadRepresentation> representations = new ArrayList<>(mMailThreadRepresentations);
        if (mSkipReprIndexParcel >= 0) {
            // The int argument selects List.remove by position, not by object.
            representations.remove(mSkipReprIndexParcel);
            mSkipReprIndexParcel = -1;
        }
        dest.writeInt(representations.size());
        for (MailThreadRepresentation representation : representations) {
            // The child's parent flag is turned off while it is written and its earlier value is
            // restored afterwards.
            boolean parcelParent = representation.setParcelParent(false);
            dest.writeParcelable(representation, flags);
            representation.setParcelParent(parcelParent);
        }
    }

    private void writeItemsToParcel(Parcel dest, int flags) {
        List<OrderItemImpl> items = new ArrayList<>(mOrderItems);
        if (mSkipOrderItemIndexParcel >= 0) {
            items.remove(mSkipOrderItemIndexParcel);
            mSkipOrderItemIndexParcel = -1;
        }
        dest.writeInt(items.size());
        for (OrderItemImpl item : items) {
            // Same save, clear, write and restore of the parent flag as for representations, done
            // here with an explicit getter.
            boolean mailThreadSet = item.getParcelParent();
            item.setParcelParent(false);
            dest.writeParcelable(item, flags);
            item.setParcelParent(mailThreadSet);
        }
    }

    public void setLastModified(long lastModified) {
        mLastModified = lastModified;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public void resetLastModified() {
        setLastModified(1);
    }

    public List<OrderItemImpl> getOrderItems() {
        // Returns a fresh list, so changes to it do not alter this thread's order items.
        return new ArrayList<>(mOrderItems);
    }

    public void setOrderItems(List<OrderItemImpl> orderItems) {
        // Stores the given list itself, so later changes to it are seen by this thread.
        mOrderItems = orderItems;
    }

    public String getOrderUrl() {
        return mOrderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        mOrderUrl = orderUrl;
    }

    public String getOrderShopUrl() {
        return mOrderShopUrl;
    }

    public void setOrderShopUrl(String orderShopUrl) {
        mOrderShopUrl = orderShopUrl;
    }

    public boolean isFlagged() {
        for (MailThreadRepresentation mailThreadRepresentation : this.getMailThreadRepresentations()) {
            // True as soon as any representation outside an outlaw folder has a flagged count
            // above zero; an empty collection gives false.
            if (!mailThreadRepresentation.isOutlawFolder() && mailThreadRepresentation.getFlaggedCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /*Marks the representation to be left out of the next writeToParcel call*/
    public void setSkipReprIndexParcel(MailThreadRepresentation representation) {
        mSkipReprIndexParcel = indexOf(mMailThreadRepresentations, representation);
    }

    /*Marks the order item to be left out of the next writeToParcel call*/
    public void setSkipOrderItemIndexParcel(OrderItemImpl orderItem) {
        mSkipOrderItemIndexParcel = indexOf(mOrderItems, orderItem);
    }

    /**
     * Matches by identity (==), not equals, and returns -1 when the object is absent, which leaves
     * nothing skipped.
     */
    private static <T> int indexOf(Collection<T> collection, T entity) {
        int index = 0;
        for (T elem : collection) {
            if (elem == entity) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public void mapFrom(MailThread source, MailThread destination) {
        // getGeneratedId returns an Integer that is unboxed into the int field.
        destination._id = source.getGeneratedId();
        destination.mId = source.getId();
        destination.accountName = source.getAccountName();
        destination.mPriority = source.getPriority();
        destination.mMessagesCount = source.getMessagesCount();
        destination.mLastModified = source.getLastModified();
        // The representation collection object is shared, not copied, so changes through either
        // thread are seen by both.
        destination.mMailThreadRepresentations = source.getMailThreadRepresentations();
        destination.mSnoozeDate = source.getSnoozeDate();
        destination.mHasSmartReply = source.getSmartReplyProperty();
        destination.mDeliveryDate = source.getDeliveryDate();
        destination.mOrderUrl = source.getOrderUrl();
        destination.mOrderShopUrl = source.getOrderShopUrl();
        // getOrderItems yields a new list, so the destination's order items are separate from the
        // source's.
        destination.mOrderItems = source.getOrderItems();
    }

    @Override
    public <T> T acceptVisitor(MailListItemVisitor<T> mailListItemVisitor) {
        // Visitor dispatch: the visitor's thread case receives this object and its result is
        // returned unchanged.
        return mailListItemVisitor.visitThread(this);
    }
}
